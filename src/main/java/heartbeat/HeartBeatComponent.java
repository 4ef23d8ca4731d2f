package heartbeat;

import com.google.firebase.components.Component;

public abstract class HeartBeatComponent {
  /**
   * Each call passes a new empty anonymous HeartBeatInfo and its class to Component.intoSet.
   */
  public static Component getComponent() {
    return Component.intoSet(new HeartBeatInfo() {
    }, HeartBeatInfo.class);
  }
}
