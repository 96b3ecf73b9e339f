/* Stand-in for the zbar scanner's camera (a device): keeps the torch state. */
package zbarcode.camera;

import android.content.Context;

public class CameraManager {
    private static boolean lightOn;

    public CameraManager(Context context) {
    }

    public void offLight() {
        lightOn = false;
    }
}
