// Stand-in for me.dm7.barcodescanner's Result (see ZBarScannerView here): the text of a scanned code.
package me.dm7.barcodescanner.zbar;

public class Result {

    private String mContents;
    private BarcodeFormat mBarcodeFormat;

    public void setContents(String contents) {
        mContents = contents;
    }

    public String getContents() {
        return mContents;
    }

    public void setBarcodeFormat(BarcodeFormat format) {
        mBarcodeFormat = format;
    }
}
