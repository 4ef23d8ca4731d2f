/*
 * Parses a comma-separated string into an interval, a duration, a repeat count and a tag, and can
 * print them back in that order.
 */
package app.init;

public class WorkerSchedule {
    public static String DEFAULT_VALUE = "1440,4320,3,GGG";
    private String value = DEFAULT_VALUE;
    private int intervalMinutes = 0;
    private int durationMinutes = 0;
    private int repeatCount = 0;
    private String workerTag = "GGG";

    public WorkerSchedule() {
        this(DEFAULT_VALUE);
    }

    /**
     * Input shorter than two characters leaves the field values as they are. Parse errors are
     * swallowed, so earlier entries keep their values, e.g. "60,x" gives interval 60 and duration
     * 0.
     */
    public WorkerSchedule(String str) {
        try {
            if (str != null && str.length() > 1) {
                value = str;
                String[] str_values = str.split(",");
                if (str_values.length > 0) {
                    intervalMinutes = Integer.parseInt(str_values[0]);
                }
                if (str_values.length > 1) {
                    durationMinutes = Integer.parseInt(str_values[1]);
                }
                if (str_values.length > 2) {
                    repeatCount = Integer.parseInt(str_values[2]);
                }
                if (str_values.length > 3) {
                    workerTag = str_values[3];
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        // Built from the parsed fields, not from `value`, so "60,x" prints as "60,0,0,GGG".
        return String.format("%d,%d,%d,%s", intervalMinutes, durationMinutes, repeatCount, workerTag);
    }

}
