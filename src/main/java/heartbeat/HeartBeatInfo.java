package heartbeat;

/** Marks the heartbeat consumer that HeartBeatComponent registers. */
public interface HeartBeatInfo {
}
