// Stand-in for me.dm7.barcodescanner's ZBarScannerView, a camera preview with a native bar code
// decoder: a device this host lacks (the decoder's Android native libraries can't load on the JVM).
// An empty view; the start command's `scan TEXT` hands the text to the scanner screen's
// handleResult as a scanned code, as the camera would.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {

    /** Told of each code the camera reads. */
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler mResultHandler;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    /** No camera here: nothing is read until a code is handed in. */
    public void startCamera() {
    }

    public void stopCamera() {
        mResultHandler = null;
    }
}
