// Stand-in for me.dm7.barcodescanner's BarcodeFormat (see ZBarScannerView here): the kind of code
// read; the start command's scan hands codes in as QR codes.
package me.dm7.barcodescanner.zbar;

public class BarcodeFormat {

    public static final BarcodeFormat QRCODE = new BarcodeFormat();

    private BarcodeFormat() {
    }
}
