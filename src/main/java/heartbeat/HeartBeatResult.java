/*
 * Pairs a user-agent string with a list of used dates; create returns the null-checking
 * implementation.
 */
package heartbeat;

import java.util.List;

public abstract class HeartBeatResult {

     public static  HeartBeatResult create(String userAgent, List usedDates) {
        return new HeartBeatResultImpl(userAgent, usedDates);
    }
   public abstract String getUserAgent();
     public abstract List getUsedDates();


}
