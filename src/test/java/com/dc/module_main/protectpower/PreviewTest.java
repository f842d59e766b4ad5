/*
 * Covers the file preview. From the channel list opened through the home menu, a tap downloads the
 * entry's file into the cache directory and hands it to the viewer. The test also starts the
 * preview directly, once with a URL the server lacks and once with none. The menu and shown
 * helpers come from ComplaintTest.
 */
package com.dc.module_main.protectpower;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dc.AppTest;
import com.dc.module_main.MainActivity;
import com.dc.module_main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static com.dc.module_main.protectpower.ComplaintTest.menu;
import static com.dc.module_main.protectpower.ComplaintTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PreviewTest extends AppTest {

    private static final String MEDIA = "http://127.0.0.1:18080/media/";

    /** The channels from the home menu; a tap downloads the channel's file and hands it to the viewer. */
    @Test
    public void channelOpensItsFile() throws Exception {
        MainActivity main = signIn(WORKER, "999999");
        click(menu(main, "网上维权"));
        ProtePowerActivity channels = next(ProtePowerActivity.class);
        assertEquals("维权渠道信息", shown(channels, R.id.tv_title));
        RecyclerView list = channels.findViewById(R.id.recyclerView);
        // The rows load from the server, so the test waits until both are laid out.
        await(() -> list.getChildCount() == 2);
        assertEquals("农民工维权渠道指南", text(list.getChildAt(0), R.id.tv_item_name));
        assertEquals("劳动保障监察投诉须知", text(list.getChildAt(1), R.id.tv_item_name));

        click(list.getChildAt(1));
        FilePriviewActivity preview = next(FilePriviewActivity.class);
        assertEquals("劳动保障监察投诉须知", shown(preview, R.id.tv_title));
        File saved = new File(preview.getCacheDir(), "law.pdf");
        // The viewer core is absent under Robolectric, so the handed-on file is declined with a tip
        await(() -> "暂不支持预览该类型的文件".equals(shown(preview, R.id.tv_file_tip)));
        // The saved copy is compared byte for byte with the stub server's file on disk, so a
        // truncated download fails.
        assertArrayEquals(Files.readAllBytes(new File("stubs/stubserver/media/law.pdf").toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    /** A file the server lacks, or no file at all, says so and hands nothing on. */
    @Test
    public void missingAttachmentSaysSo() {
        FilePriviewActivity.start(RuntimeEnvironment.getApplication(), "缺失", MEDIA + "none.pdf");
        FilePriviewActivity preview = next(FilePriviewActivity.class);
        await(() -> "附件下载失败".equals(shown(preview, R.id.tv_file_tip)));
        assertEquals("附件下载失败", lastToast());
        // A failed download leaves no file behind in the cache.
        assertFalse(new File(preview.getCacheDir(), "none.pdf").exists());

        FilePriviewActivity.start(RuntimeEnvironment.getApplication(), "空", null);
        FilePriviewActivity empty = next(FilePriviewActivity.class);
        // No wait is needed here: with a null URL the tip is already set by the time next returns.
        assertEquals("暂无附件", shown(empty, R.id.tv_file_tip));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_file_tip).getVisibility());
    }
}
