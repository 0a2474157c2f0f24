/*
 * Passes results through to a replaceable listener: setReceiver can swap or clear it at any time,
 * and each result goes to whichever Receiver is set when it is delivered.
 */
package data.sys.whousesmywifi.whousesmywifinetwork.receivers;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries ScanService's results back to the Receiver set here, on the handler's thread.
 */
public class ScanResultsReceiver extends ResultReceiver {

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    private Receiver mReceiver;

    public ScanResultsReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // A result delivered while no Receiver is set is dropped, not kept for later.
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
