/*
 * Stores the user agent and the used-dates list after rejecting null for either one, and compares
 * results by those two values.
 */
package heartbeat;

import java.util.List;

final class HeartBeatResultImpl extends HeartBeatResult {
   HeartBeatResultImpl(String userAgent, List usedDates) {
    if (userAgent == null) {
      throw new NullPointerException("Null userAgent");
    } else {
      this.userAgent = userAgent;
      if (usedDates == null) {
        throw new NullPointerException("Null usedDates");
      } else {
        this.usedDates = usedDates;
      }
    }
  }

  @Override
  public String getUserAgent() {
    return this.userAgent;
  }

  @Override
  public List getUsedDates() {
    return usedDates;
  }

  private final String userAgent;
  private final List usedDates;

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof HeartBeatResult) {
      HeartBeatResult other = (HeartBeatResult) o;
      // Any HeartBeatResult, not just this class, can compare equal, since the other side is read
      // through its getters.
      return this.userAgent.equals(other.getUserAgent()) && this.usedDates.equals(other.getUsedDates());
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    int userAgentHash = this.userAgent.hashCode();
    int hash = 1000003;
    // Mixes the two hashes with the multiplier 1000003, so equal user agents and lists always give
    // equal hashes, which keeps hashCode consistent with equals.
    hash = (userAgentHash ^ hash) * 1000003;
    return hash ^ this.usedDates.hashCode();
  }

  @Override
  public String toString() {
    return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
  }
}
