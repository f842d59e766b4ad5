/*
 * A labelled form row that inflates one of three layouts by the item_style attribute, then maps
 * two of its fields onto the title and content roles that most public setters and getters work
 * through. initAttrs runs in every constructor before any setter, because it inflates the children
 * and assigns tvTitle and etContent. The XML attributes are then applied through the same public
 * setters a caller would use. Both text fields start disabled, and setCanInput can re-enable only
 * the content field. Child view state is kept in this view's own SavedState rather than in the
 * window's shared container.
 */
package com.dc.commonlib.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.commonlib.R;
import com.dc.commonlib.utils.StringUtil;

public class ItemWithTitleView extends RelativeLayout {

    private TextView tvItemLeftTopTitle;
    private TextView tvStar;
    /**
     * Two fields of this type exist; which one acts as title and which as content depends on the
     * style chosen in initAttrs.
     */
    private ClickableEditText etItemLeftBottom;
    private ClickableEditText etItemRightContent;
    private LinearLayout llItemLeft;
    private ImageView ivItemRight;
    private View viewItemSplist;
    /**
     * tvTitle and etContent point at two of the fields above; they are set once in initAttrs and
     * are what setTitle, setTextContent, setCanInput and the getters act on.
     */
    private TextView tvTitle;
    private EditText etContent;
    /**
     * Only updated by setCanInput; its starting true is not applied to the field, which initAttrs
     * disables.
     */
    private boolean isCanInput = true;

    public ItemWithTitleView(Context context) {
        this(context, null);
    }

    public ItemWithTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public ItemWithTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * Styles 16 and 48 use the single layout and 32 and 64 the two layout; every other value,
     * including the default 0 and 80, uses the three layout.
     */
    private void initView(int itemStyle) {
        if (itemStyle == 16 || itemStyle == 48) {
            inflate(getContext(), R.layout.view_item_with_title_single, this);
        } else if (itemStyle == 32 || itemStyle == 64) {
            inflate(getContext(), R.layout.view_item_with_title_two, this);
        } else {
            inflate(getContext(), R.layout.view_item_with_title_three, this);
        }
        tvItemLeftTopTitle = findViewById(R.id.tv_item_left_top_title);
        tvStar = findViewById(R.id.tv_item_left_top_star);
        etItemLeftBottom = findViewById(R.id.et_item_left_bottom);
        llItemLeft = findViewById(R.id.ll_item_left);
        etItemRightContent = findViewById(R.id.et_item_right_content);
        ivItemRight = findViewById(R.id.iv_item_right);
        viewItemSplist = findViewById(R.id.view_item_splist);
    }

    private void initAttrs(AttributeSet attrs) {

        // The style is read first because it decides which layout is inflated, and every later
        // attribute acts on views that layout provides.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ItemWithTitleView);
        int itemStyle = typedArray.getInt(R.styleable.ItemWithTitleView_item_style, 0);
        initView(itemStyle);
        // Each case sets visibilities and chooses which two fields become tvTitle and etContent;
        // style 32, for example, hides the right field and the image and uses the top title with
        // the bottom-left field as content. The default case keeps the layout's own visibilities.
        switch (itemStyle) {
            case 16:
                tvItemLeftTopTitle.setVisibility(View.GONE);
                etItemLeftBottom.setVisibility(View.VISIBLE);
                ivItemRight.setVisibility(View.GONE);
                etItemRightContent.setVisibility(View.VISIBLE);
                tvTitle = etItemLeftBottom;
                etContent = etItemRightContent;
                break;
            case 32:
                tvItemLeftTopTitle.setVisibility(View.VISIBLE);
                etItemLeftBottom.setVisibility(View.VISIBLE);
                ivItemRight.setVisibility(View.GONE);
                etItemRightContent.setVisibility(View.GONE);
                tvTitle = tvItemLeftTopTitle;
                etContent = etItemLeftBottom;
                break;
            case 48:
                tvItemLeftTopTitle.setVisibility(View.GONE);
                etItemLeftBottom.setVisibility(View.VISIBLE);
                ivItemRight.setVisibility(View.VISIBLE);
                etItemRightContent.setVisibility(View.VISIBLE);
                tvTitle = etItemLeftBottom;
                etContent = etItemRightContent;
                break;
            case 64:
                tvItemLeftTopTitle.setVisibility(View.VISIBLE);
                etItemLeftBottom.setVisibility(View.VISIBLE);
                ivItemRight.setVisibility(View.VISIBLE);
                etItemRightContent.setVisibility(View.GONE);
                tvTitle = tvItemLeftTopTitle;
                etContent = etItemLeftBottom;
                break;
            case 80:
                tvItemLeftTopTitle.setVisibility(View.VISIBLE);
                etItemLeftBottom.setVisibility(View.VISIBLE);
                ivItemRight.setVisibility(View.VISIBLE);
                etItemRightContent.setVisibility(View.VISIBLE);
                tvTitle = tvItemLeftTopTitle;
                etContent = etItemLeftBottom;
                break;
            default:
                tvTitle = etItemLeftBottom;
                etContent = etItemRightContent;
                break;
        }

        // Both fields start disabled whatever the style; setCanInput re-enables only etContent, so
        // the other field stays read-only.
        etItemLeftBottom.setEnabled(false);
        etItemRightContent.setEnabled(false);

        // Cleared on the left field here; setCanInput later sets the same flag on etContent, which
        // in styles 32, 64 and 80 is this same field.
        etItemLeftBottom.isShowDetele = false;

        // Attributes apply in this order, so later ones can overwrite earlier ones on the same
        // view: in style 16 tvTitle is the left field, so a title attribute replaces
        // left_bottom_content, and text likewise replaces right_title.
        if (typedArray.hasValue(R.styleable.ItemWithTitleView_left_bottom_content)) {
            setLeftBottomTitle(typedArray.getString(R.styleable.ItemWithTitleView_left_bottom_content));
        }
        if (typedArray.hasValue(R.styleable.ItemWithTitleView_left_top_title)) {
            setLeftTopTitle(typedArray.getString(R.styleable.ItemWithTitleView_left_top_title));
        }
        if (typedArray.hasValue(R.styleable.ItemWithTitleView_right_title)) {
            setRightTitle(typedArray.getString(R.styleable.ItemWithTitleView_right_title));
        }
        if (typedArray.hasValue(R.styleable.ItemWithTitleView_line_visible)) {
            setIsShowLine(typedArray.getBoolean(R.styleable.ItemWithTitleView_line_visible, true));
        }
        if (typedArray.hasValue(R.styleable.ItemWithTitleView_can_input)) {
            setCanInput(typedArray.getBoolean(R.styleable.ItemWithTitleView_can_input, false));
        }
        if (typedArray.hasValue(R.styleable.ItemWithTitleView_show_star)) {
            setStar(typedArray.getBoolean(R.styleable.ItemWithTitleView_show_star, false));
        }
        if (typedArray.hasValue(R.styleable.ItemWithTitleView_title)) {
            setTitle(typedArray.getString(R.styleable.ItemWithTitleView_title));
        }
        if (typedArray.hasValue(R.styleable.ItemWithTitleView_text)) {
            setTextContent(typedArray.getString(R.styleable.ItemWithTitleView_text));
        }
        if (typedArray.hasValue(R.styleable.ItemWithTitleView_hint)) {
            setContentHint(typedArray.getString(R.styleable.ItemWithTitleView_hint));
        }
        if (typedArray.hasValue(R.styleable.ItemWithTitleView_line_size)) {
            setLineSize(typedArray.getDimensionPixelSize(R.styleable.ItemWithTitleView_line_size, 2));
        }

        // 0x10 selects phone, 0x20 number and 0x30 decimal number; 0 or any other value leaves the
        // input type that the inflated layout gave etContent.
        int inputType = typedArray.getInt(R.styleable.ItemWithTitleView_input_type, 0);
        switch (inputType) {
            case 0x10:
                etContent.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 0x20:
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 0x30:
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
        }

        // Runs after input_type, so the digits key listener is the last keyboard setting applied
        // to etContent.
        if (typedArray.hasValue(R.styleable.ItemWithTitleView_digits)) {
            etContent.setKeyListener(DigitsKeyListener.getInstance(typedArray.getString(R.styleable.ItemWithTitleView_digits)));
        }

        if (typedArray.hasValue(R.styleable.ItemWithTitleView_max_length)) {
            // Replaces every existing filter on etContent with a single length cap; max_length 11
            // allows at most 11 characters.
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(typedArray.getInt(R.styleable.ItemWithTitleView_max_length, 0))});
        }
        // Recycled only after the last read; the array must not be used past this point.
        typedArray.recycle();
    }


    public void setLeftTopTitle(String leftTopTitle) {
        tvItemLeftTopTitle.setText(StringUtil.getSafeTxt(leftTopTitle));
    }

    public void setStar(boolean isShowStar) {
        tvStar.setVisibility(isShowStar ? VISIBLE : GONE);
    }

    /**
     * Writes to the left field whatever the style; in styles 16, 48 and the default this is the
     * same view setTitle writes to.
     */
    public void setLeftBottomTitle(String leftBottomTitle) {
        etItemLeftBottom.setText(StringUtil.getSafeTxt(leftBottomTitle));
    }

    /**
     * In styles 16, 48 and the default this field is also etContent, so it shares its text with
     * setTextContent.
     */
    public void setRightTitle(String rightTitle) {
        etItemRightContent.setText(StringUtil.getSafeTxt(rightTitle));
    }

    public void setRightImg(int imgResId) {
        ivItemRight.setImageResource(imgResId);
    }

    public void setRightImgVisibility(int rightImgVisibility) {
        ivItemRight.setVisibility(rightImgVisibility);
    }

    public void setIsShowLine(boolean isShowLine) {
        viewItemSplist.setVisibility(isShowLine ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        // Targets the field initAttrs chose, so the same call lands in the top title or the left
        // field depending on item_style.
        tvTitle.setText(StringUtil.getSafeTxt(title));
    }

    public void setTextContent(String text) {
        etContent.setText(StringUtil.getSafeTxt(text));
        // Also removes any click listener on the content field, so a listener set before this call
        // stops firing.
        etContent.setOnClickListener(null);
    }

    public boolean isCanInput() {
        return isCanInput;
    }

    public void setCanInput(boolean canInput) {
        isCanInput = canInput;
        etContent.setEnabled(isCanInput);
        // Editable rows are single-line, while read-only rows can wrap onto several lines.
        etContent.setSingleLine(isCanInput);
        if (etContent instanceof ClickableEditText) {
            ((ClickableEditText) etContent).isShowDetele = isCanInput;
        }
    }

    /**
     * Each call adds one more watcher to etContent rather than replacing earlier ones.
     */
    public void addTextWatchLister(TextWatcher textWatcher) {
        etContent.addTextChangedListener(textWatcher);
    }


    public void setContentHint(String hint) {
        etContent.setHint(StringUtil.getSafeTxt(hint));
    }

    public void setLineSize(int size) {
        // Only the height of the existing layout params changes; width and margins stay as
        // inflated.
        ViewGroup.LayoutParams layoutParams = viewItemSplist.getLayoutParams();
        layoutParams.height = size;
        viewItemSplist.setLayoutParams(layoutParams);
    }

    public String getContentText() {
        return etContent.getText().toString();
    }

    public String getHintText() {
        return etContent.getHint().toString();
    }

    public EditText getEtContentView() {
        return etContent;
    }

    public String getTileText() {
        // Returns the text of whichever field is the title for the chosen style.
        return tvTitle.getText().toString();
    }

    /**
     * View状态保存
     */
    @Override
    public Parcelable onSaveInstanceState() {
        // Each child saves its hierarchy into a SparseArray held by SavedState, so view ids only
        // need to be unique within this row.
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.childrenStates = new SparseArray();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(ss.childrenStates);
        }
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        // The superclass gets back exactly the state it saved; each child then restores from the
        // private array, in the same index order used when saving.
        super.onRestoreInstanceState(ss.getSuperState());

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(ss.childrenStates);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Stops the default dispatch to children, so their states never enter the shared
        // container; rows built from the same layouts reuse the same child ids and would otherwise
        // overwrite one another.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Paired with the save side, so children restore only through onRestoreInstanceState.
        dispatchThawSelfOnly(container);
    }

    /**
     * Carries the superclass state plus the children's private SparseArray through a Parcel.
     */
    static class SavedState extends BaseSavedState {
        SparseArray childrenStates;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in, ClassLoader classLoader) {
            // The read order must match writeToParcel: superclass state first, then the array,
            // decoded with the given class loader.
            super(in);
            childrenStates = in.readSparseArray(classLoader);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSparseArray(childrenStates);
        }

        /**
         * ClassLoaderCreator lets the platform pass the class loader needed to unparcel the
         * children's states; the plain overload passes null.
         */
        public static final ClassLoaderCreator<SavedState> CREATOR
                = new ClassLoaderCreator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader classLoader) {
                return new SavedState(in, classLoader);
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return createFromParcel(in, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
