package heartbeat;

import E1.d_2;

public abstract class HeartBeatComponent {
  /**
   * Each call passes a new empty anonymous HeartBeatInfo and its class to d_2.j.
   */
  public static d_2 getComponent() {
    return d_2.j(new HeartBeatInfo() {
    }, HeartBeatInfo.class);
  }
}
