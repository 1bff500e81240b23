package jds.b4a.toughpad;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import com.panasonic.toughpad.android.api.barcode.BarcodeData;
import com.panasonic.toughpad.android.api.barcode.BarcodeListener;
import com.panasonic.toughpad.android.api.barcode.BarcodeReader;
import com.panasonic.toughpad.android.api.barcode.BarcodeReaderManager;

import java.util.ArrayList;
import java.util.List;

@BA.ShortName("toughpad")
public class Toughpad implements BarcodeListener {
	/**
	 * Stays null until Connect or onApiConnected runs; each of those calls replaces it with a new
	 * reader list.
	 */
	private List<BarcodeReader> readers;
	private static int serverVersion;

	public static int GetServerVersion(){
		return serverVersion;
	}

	public void Connect(){
		// onApiConnected keeps its version argument for GetServerVersion; the 0 passed here has no
		// effect on which readers are loaded.
		onApiConnected(0);
	}
	
	public void Disconnect(){
		 onApiDisconnected();
	}
	
	public void getDeviceName(){
	}
	
	public void GetBarcode(){
	}
	
	public void addBarcodeListener(BarcodeListener listener){
		if (readers == null) return;
		for (BarcodeReader reader : readers) {
			reader.addBarcodeListener(listener);
		}
	}
	
	public void clearBarcodeListener(){
		if (readers == null) return;
		for (BarcodeReader reader : readers) {
			reader.clearBarcodeListener();
		}
	}
	
	public void getDeviceFirmwareVersion(){
	}
	
	
	
	  
	public int multiply(int input1){
		// Uses int arithmetic, so large inputs wrap: 1073741824 * 2 gives -2147483648.
		return input1 * 2;
	}
	
	
	/**** 
	 * onRead
	 * Logs the text and the description of the read barcode data.
	 */
    public void onRead(BarcodeReader barcodeReader, BarcodeData barcode) {

		// Each read writes two log lines, the text data first and then the full description.
		Common.Log(barcode.getTextData());
		Common.Log(barcode.toString());
        
        


    }

    /**** 
     * onApiConnected
     * Loads the available barcode readers and listens to each of them.
     */    
    public void onApiConnected( int serverVersion) {
        Toughpad.serverVersion = serverVersion;

        // Initialize supported reader list
        readers = BarcodeReaderManager.getBarcodeReaders();

        // Collect the device names of the readers
        List<String> list = new ArrayList<String>();
        for (BarcodeReader reader : readers) {
            list.add(reader.getDeviceName());
            reader.addBarcodeListener(this);
        }


    }  //public void onApiConnected( int serverVersion) {

    
    /**** 
     * onApiDisconnected
     * Stops listening to the loaded barcode readers.
     */    
    public void onApiDisconnected() {
        if (readers == null) return;
        for (BarcodeReader reader : readers) {
            reader.removeBarcodeListener(this);
        }

    } //public void onApiDisconnected() {  
    
    

    
   
	    


    private void printLogText(final String logText) {

    } //private void printLogText(final String logText) {


}
