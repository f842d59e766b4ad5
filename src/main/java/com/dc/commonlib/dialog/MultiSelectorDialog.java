/*
 * Shows one to five scrolling LoopView wheels in a selector dialog, with chainable setters for
 * each wheel's items, listener, position and looping. setSelectNum must run first: it inflates the
 * layout for the chosen count into the base content view and binds that many wheel fields, leaving
 * the rest null. Each list setter copies the given items into a list owned by the dialog and hands
 * that list to its wheel. Calls on the fourth and fifth wheels are skipped, or return 0, when
 * those wheels are absent, while most calls on the first three wheels expect them to be bound.
 */
package com.dc.commonlib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.dc.commonlib.R;
import com.dc.commonlib.weiget.loopview.LoopView;
import com.dc.commonlib.weiget.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 多列多选择器
 */
public class MultiSelectorDialog extends ZLDSelectorBaseDialog {
    /**
     * Bound by setSelectNum; wheels beyond the chosen count stay null, so TWO leaves the third to
     * fifth null.
     */
    private LoopView firstLoopView;
    private LoopView secondLoopView;
    private LoopView thirdLoopView;
    private LoopView fourthLoopView;
    private LoopView fifthLoopView;
    //联动
    private boolean linkage = false;
    //选择的个数
    private SelectNum selectorNum = SelectNum.SINGLE;
    /**
     * Owned item lists that the setters clear and refill in place, so a caller can later clear or
     * reuse the list it passed in without affecting the wheel.
     */
    private List<String> firstList = new ArrayList<>();

    private List<String> secondList = new ArrayList<>();

    private List<String> thirdList = new ArrayList<>();
    private List<String> fourthList = new ArrayList<>();
    private List<String> fifthList = new ArrayList<>();

    public MultiSelectorDialog(Context context) {
        super(context);
    }

    /**
     * Private, so callers can create the dialog only through the Context constructor.
     */
    private MultiSelectorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private MultiSelectorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void initView() {
        super.initView();
    }



    /**
     * 能选择的个数
     */
    public MultiSelectorDialog setSelectNum(SelectNum selectNum) {
        this.selectorNum = selectNum;
        // Each case inflates its own layout with a null parent, attaches it to the base content
        // view, and looks up its wheels by id.
        switch (this.selectorNum) {
            case SINGLE:
                View singleView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_multi_selector_single, null);
                getContentView().addView(singleView);
                firstLoopView = singleView.findViewById(R.id.loop_view_first);
                break;
            case TWO:
                View twoView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_multi_selector_two, null);
                getContentView().addView(twoView);
                firstLoopView = twoView.findViewById(R.id.loop_view_first);
                secondLoopView = twoView.findViewById(R.id.loop_view_second);
                break;
            case THREE:
                View thirdView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_multi_selector_third, null);
                getContentView().addView(thirdView);
                firstLoopView = thirdView.findViewById(R.id.loop_view_first);
                secondLoopView = thirdView.findViewById(R.id.loop_view_second);
                thirdLoopView = thirdView.findViewById(R.id.loop_view_third);
                break;
            case FOURTH:
                View fourthView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_multi_selector_fourth, null);
                getContentView().addView(fourthView);
                firstLoopView = fourthView.findViewById(R.id.loop_view_first);
                secondLoopView = fourthView.findViewById(R.id.loop_view_second);
                thirdLoopView = fourthView.findViewById(R.id.loop_view_third);
                fourthLoopView = fourthView.findViewById(R.id.loop_view_fourth);
                break;
            case FIFTH:
                View fifthView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_multi_selector_fifth, null);
                getContentView().addView(fifthView);
                firstLoopView = fifthView.findViewById(R.id.loop_view_first);
                secondLoopView = fifthView.findViewById(R.id.loop_view_second);
                thirdLoopView = fifthView.findViewById(R.id.loop_view_third);
                fourthLoopView = fifthView.findViewById(R.id.loop_view_fourth);
                fifthLoopView = fifthView.findViewById(R.id.loop_view_fifth);
                break;
        }
        return this;
    }

    public MultiSelectorDialog setFirstList(List<String> items) {
        // A null argument keeps the current items. Otherwise the owned list is cleared and
        // refilled, so the wheel gets the dialog's own list and not the caller's.
        if (items == null) return this;
        if (firstList == null) {
            firstList = new ArrayList<>();
        } else if (!firstList.isEmpty()) {
            firstList.clear();
        }
        firstList.addAll(items);
        // Requires the first wheel to be bound by setSelectNum; the second and third list setters
        // have the same requirement.
        firstLoopView.setItems(firstList);
        return this;
    }

    public MultiSelectorDialog setSecondList(List<String> items) {
        if (items == null) return this;
        if (secondList == null) {
            secondList = new ArrayList<>();
        } else if (!secondList.isEmpty()) {
            secondList.clear();
        }
        secondList.addAll(items);
        secondLoopView.setItems(secondList);
        return this;
    }

    public MultiSelectorDialog setThirdList(List<String> items) {
        if (items == null) return this;
        if (thirdList == null) {
            thirdList = new ArrayList<>();
        } else if (!thirdList.isEmpty()) {
            thirdList.clear();
        }
        thirdList.addAll(items);
        thirdLoopView.setItems(thirdList);
        return this;
    }

    public MultiSelectorDialog setFourthList(List<String> items) {
        if (items == null) return this;
        if (fourthList == null) {
            fourthList = new ArrayList<>();
        } else if (!fourthList.isEmpty()) {
            fourthList.clear();
        }
        fourthList.addAll(items);
        // The fourth and fifth list setters still store the items when their wheel is absent and
        // simply skip the view.
        if (fourthLoopView != null) fourthLoopView.setItems(fourthList);
        return this;
    }

    public MultiSelectorDialog setFifthList(List<String> items) {
        if (items == null) return this;
        if (fifthList == null) {
            fifthList = new ArrayList<>();
        } else if (!fifthList.isEmpty()) {
            fifthList.clear();
        }
        fifthList.addAll(items);
        if (fifthLoopView != null) fifthLoopView.setItems(fifthList);
        return this;
    }


    public MultiSelectorDialog setFirstListener(OnItemSelectedListener listener) {
        // Skipped when the first wheel is unbound; a null listener is still passed through to the
        // wheel.
        if (firstLoopView != null) {
            firstLoopView.setListener(listener);
        }
        return this;
    }

    public MultiSelectorDialog setSecondListener(OnItemSelectedListener listener) {
        // A null listener is ignored, and the second wheel must be bound, as the third to fifth
        // must be for their setters.
        if (listener != null) {
            secondLoopView.setListener(listener);
        }
        return this;
    }

    public MultiSelectorDialog setThirdListener(OnItemSelectedListener listener) {
        if (listener != null) {
            thirdLoopView.setListener(listener);
        }
        return this;
    }

    public MultiSelectorDialog setFourthListener(OnItemSelectedListener listener) {
        if (listener != null) {
            fourthLoopView.setListener(listener);
        }
        return this;
    }

    public MultiSelectorDialog setFifthListener(OnItemSelectedListener listener) {
        if (listener != null) {
            fifthLoopView.setListener(listener);
        }
        return this;
    }

    public int getFirstSelectPosition() {
        // An index of -1 from the wheel is reported as 0, while the second and third getters
        // return the raw index.
        return firstLoopView.getSelectedItem() == -1 ? 0 : firstLoopView.getSelectedItem();
    }

    public int getSecondSelectPosition() {
        return secondLoopView.getSelectedItem();
    }

    public int getThirdSelectPosition() {
        return thirdLoopView.getSelectedItem();
    }


    public int getFourthPosition() {
        // Returns 0 when the wheel is unbound, so DateTimePickerDialog reads row 0 in layouts
        // without a fourth column.
        return fourthLoopView == null ? 0 : fourthLoopView.getSelectedItem();
    }

    public int getFifthPosition() {
        // Returns 0 without a fifth wheel, in the same way.
        return fifthLoopView == null ? 0 : fifthLoopView.getSelectedItem();
    }

    public MultiSelectorDialog setFirstPosition(int position) {
        // setCurrentPosition and setInitPosition are separate LoopView calls, and
        // DateTimePickerDialog sets both to the same index after replacing a list.
        firstLoopView.setCurrentPosition(position);
        return this;
    }

    public MultiSelectorDialog setFirstInitPosition(int firstInitPosition) {
        firstLoopView.setInitPosition(firstInitPosition);
        return this;
    }

    public MultiSelectorDialog setSecondPosition(int position) {
        secondLoopView.setCurrentPosition(position);
        return this;
    }

    public MultiSelectorDialog setSecondInitPosition(int secondInitPosition) {
        secondLoopView.setInitPosition(secondInitPosition);
        return this;
    }


    public MultiSelectorDialog setThirdPosition(int position) {
        thirdLoopView.setCurrentPosition(position);
        return this;
    }

    public MultiSelectorDialog setThirdInitPosition(int thirdInitPosition) {
        thirdLoopView.setInitPosition(thirdInitPosition);
        return this;
    }

    public MultiSelectorDialog setFourthPosition(int position) {
        // Does nothing without a fourth wheel, as do the other fourth and fifth position and loop
        // setters.
        if (fourthLoopView != null) {
            fourthLoopView.setCurrentPosition(position);
        }
        return this;
    }

    public MultiSelectorDialog setFourthInitPosition(int fourthInitPosition) {
        if (fourthLoopView != null) {
            fourthLoopView.setInitPosition(fourthInitPosition);
        }
        return this;
    }

    public MultiSelectorDialog setFifthPosition(int position) {
        if (fifthLoopView != null) {
            fifthLoopView.setCurrentPosition(position);
        }
        return this;
    }

    public MultiSelectorDialog setFifthInitPosition(int fifthInitPosition) {
        if (fifthLoopView != null) {

            fifthLoopView.setInitPosition(fifthInitPosition);
        }
        return this;
    }

    public MultiSelectorDialog setFirstLoop(boolean firstLoop) {
        // Looping is set per wheel; DateTimePickerDialog turns it off for lists with one row.
        firstLoopView.setLoop(firstLoop);
        return this;
    }

    public MultiSelectorDialog setSecondLoop(boolean secondLoop) {
        secondLoopView.setLoop(secondLoop);
        return this;
    }


    public MultiSelectorDialog setThirdLoop(boolean thirdLoop) {
        thirdLoopView.setLoop(thirdLoop);
        return this;
    }

    public MultiSelectorDialog setFourthLoop(boolean fourthLoop) {
        if (fourthLoopView != null) {
            fourthLoopView.setLoop(fourthLoop);
        }
        return this;
    }

    public MultiSelectorDialog setFifthLoop(boolean fifthLoop) {
        if (fifthLoopView != null) {
            fifthLoopView.setLoop(fifthLoop);
        }
        return this;
    }

    @Override
    public MultiSelectorDialog setOnPositiveClickListener(OnClickListener onPositiveClickListener) {
        super.setOnPositiveClickListener(onPositiveClickListener);
        return this;
    }

    @Override
    public MultiSelectorDialog setOnTotalClickListener(OnClickListener onTotalClickListener) {
        super.setOnTotalClickListener(onTotalClickListener);
        return this;
    }

    @Override
    public MultiSelectorDialog setOnNegativeClickListener(OnClickListener onNegativeClickListener) {
        super.setOnNegativeClickListener(onNegativeClickListener);
        return this;
    }

    @Override
    public MultiSelectorDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    /**
     * Number of wheels setSelectNum binds: SINGLE one, TWO two, THREE three, FOURTH four, FIFTH
     * five.
     */
    public enum SelectNum {
        SINGLE, TWO, THREE, FOURTH, FIFTH
    }


}
