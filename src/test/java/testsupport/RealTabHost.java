package testsupport;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tab specs in a list and puts no tab views in the
 * tab bar. Given to a test's shadows with {@link Spec}, these replace it, so the platform's
 * TabHost runs as on a device: each tab's indicator sits in the TabWidget and a tap on it switches
 * the tab.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
