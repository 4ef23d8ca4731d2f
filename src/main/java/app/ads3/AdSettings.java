/*
 * Holds two boolean ad flags as a protobuf lite message that outside code can read but not change.
 * Changes go through the nested Builder, which starts from the shared default instance and copies
 * it before each private setter runs. The protobuf runtime reaches construction, builder creation,
 * schema info, the default instance and parsing through dynamicMethod, switching on the requested
 * operation.
 */
package app.ads3;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class AdSettings extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * Created lazily on the first GET_PARSER request; volatile so the double-checked lock
     * publishes a fully built parser to other threads.
     */
    private static volatile Parser parser;
    private static final AdSettings defaultInstance;
    private boolean idfa_;
    private boolean limitAdTracking_;

    public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

        public boolean getIdfa() {
            return ((AdSettings) instance).getIdfa();
        }

        public boolean getLimitAdTracking() {
            return ((AdSettings) instance).getLimitAdTracking();
        }

        public Builder setIdfa(boolean value) {
            // Without this copy, a builder still wrapping defaultInstance would change the shared
            // default seen by every caller.
            copyOnWrite();
            ((AdSettings) instance).setIdfa(value);
            return this;
        }

        public Builder setLimitAdTracking(boolean value) {
            copyOnWrite();
            ((AdSettings) instance).setLimitAdTracking(value);
            return this;
        }

        private Builder() {
            super(AdSettings.defaultInstance);
        }
    }

    static {
        AdSettings instance = new AdSettings();
        defaultInstance = instance;
        // Registering lets the protobuf runtime find this default instance by class.
        GeneratedMessageLite.registerDefaultInstance(AdSettings.class, instance);
    }

    private AdSettings() {}

    public static AdSettings getDefaultInstance() {
        return defaultInstance;
    }

    private void setIdfa(boolean value) {
        idfa_ = value;
    }

    private void setLimitAdTracking(boolean value) {
        limitAdTracking_ = value;
    }

    public boolean getIdfa() {
        return idfa_;
    }

    public boolean getLimitAdTracking() {
        return limitAdTracking_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new AdSettings();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object objects[] = new Object[]{"idfa_", ""};
                return GeneratedMessageLite.newMessageInfo(defaultInstance, "", objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                Parser result = parser;
                if (result == null) {
                    // The second read inside the lock stops two racing threads from each building
                    // and storing a parser.
                    synchronized (AdSettings.class) {
                        result = parser;
                        if (result == null) {
                            result = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
                            parser = result;
                        }
                    }
                }
                return result;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports the message as initialized, so the SET case below has nothing to
                // record.
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        // Reached by any operation not handled above.
        throw new UnsupportedOperationException();
    }
}
