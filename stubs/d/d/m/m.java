package d.d.m;

import com.facebook.react.ReactActivity;

/**
 * Stand-in for React Native's activity under the name that its callers use; ReactActivity holds
 * the behaviour, and s() names the main component.
 */
public abstract class m extends ReactActivity {
}
