/*
 * Empty activity that only runs the base onCreate, without setting any layout.
 */
package ellaVia;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
	}
}
