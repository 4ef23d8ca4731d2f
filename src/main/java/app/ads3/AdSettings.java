package app.ads3;

public final class AdSettings extends Y1.x_2 implements Y1.Q_2 {
    private static volatile Y1.Y_2 parser;
    private static final AdSettings defaultInstance;
    private boolean idfa_;
    private boolean limitAdTracking_;

    public static final class Builder extends Y1.x_2.a_2 implements Y1.Q_2 {

        public boolean getIdfa() {
            return ((AdSettings) b).getIdfa();
        }

        public boolean getLimitAdTracking() {
            return ((AdSettings) b).getLimitAdTracking();
        }

        public Builder setIdfa(boolean value) {
            m();
            ((AdSettings) b).setIdfa(value);
            return this;
        }

        public Builder setLimitAdTracking(boolean value) {
            m();
            ((AdSettings) b).setLimitAdTracking(value);
            return this;
        }

        private Builder() {
            super(AdSettings.defaultInstance);
        }
    }

    static {
        AdSettings instance = new AdSettings();
        defaultInstance = instance;
        Y1.x_2.U(AdSettings.class, instance);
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
    protected final Object u(Y1.x_2.d_2 method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new AdSettings();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object objects[] = new Object[]{"idfa_", ""};
                return Y1.x_2.K(defaultInstance, "", objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                Y1.Y_2 result = parser;
                if (result == null) {
                    synchronized (AdSettings.class) {
                        result = parser;
                        if (result == null) {
                            result = new Y1.x_2.b_2(defaultInstance);
                            parser = result;
                        }
                    }
                }
                return result;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }
}
