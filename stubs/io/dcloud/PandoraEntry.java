// Stand-in for the uni-app runtime's entry Activity (a host, not rebuilt): a plain Activity.
package io.dcloud;

import android.app.Activity;

public class PandoraEntry extends Activity {
}
