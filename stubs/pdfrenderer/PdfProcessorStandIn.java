package pdfrenderer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the phone's PDF engine (pdfium, native, behind android.graphics.pdf.PdfProcessor,
 * which PdfRenderer calls), which Robolectric does not have. It reads the document's pages and
 * their sizes (MediaBox, in points) from the file and renders each page blank: no text or
 * drawing. A file with no page is refused as the engine refuses it. Robolectric takes it as a
 * shadow (src/test/resources/robolectric.properties).
 */
@Implements(value = PdfProcessor.class, isInAndroidSdk = false)
public class PdfProcessorStandIn {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");
    private final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // The stream is left open: the descriptor stays the caller's, who closes it.
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            bytes.write(buffer, 0, n);
        String pdf = bytes.toString(StandardCharsets.ISO_8859_1.name());
        if (!pdf.startsWith("%PDF"))
            throw new IOException("file not in PDF format or corrupted");
        Matcher documentBox = MEDIA_BOX.matcher(pdf);
        int[] inherited = documentBox.find() ? size(documentBox) : new int[]{612, 792};
        Matcher page = PAGE.matcher(pdf);
        while (page.find()) {
            int start = pdf.lastIndexOf(" obj", page.start()), end = pdf.indexOf("endobj", page.end());
            Matcher box = MEDIA_BOX.matcher(pdf.substring(Math.max(start, 0), end < 0 ? pdf.length() : end));
            pages.add(box.find() ? size(box) : inherited);
        }
        if (pages.isEmpty())
            throw new IOException("file not in PDF format or corrupted");
    }

    private static int[] size(Matcher box) {
        return new int[]{Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))};
    }

    @Implementation
    protected int getNumPages() {
        return pages.size();
    }

    @Implementation
    protected int getPageWidth(int page) {
        return pages.get(page)[0];
    }

    @Implementation
    protected int getPageHeight(int page) {
        return pages.get(page)[1];
    }

    @Implementation
    protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params,
                              boolean forPrinting) {
    }

    @Implementation
    protected void retainPage(int page) {
    }

    @Implementation
    protected void releasePage(int page) {
    }

    @Implementation
    protected void ensurePdfDestroyed() {
        pages.clear();
    }
}
