package com.sellerex.websocket.proxy.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * The token a client sends (serialized, Base64) when it opens the socket. The field numbers, 1 to 7 in the order
 * version, sdk_version, platform, android_id, app_token, account_token, language, are this project's own choice (the
 * server's are not known).
 */
public final class ClientToken extends GeneratedMessageLite<ClientToken, ClientToken.Builder> implements
        MessageLiteOrBuilder {
    private int version_;
    private int sdkVersion_;
    private int platform_;
    private String androidId_ = "";
    private String appToken_ = "";
    private String accountToken_ = "";
    private String language_ = "";

    private ClientToken() {
    }

    public int getVersion() {
        return version_;
    }

    private void setVersion(int value) {
        version_ = value;
    }

    public int getSdkVersion() {
        return sdkVersion_;
    }

    private void setSdkVersion(int value) {
        sdkVersion_ = value;
    }

    public ClientPlatform getPlatform() {
        ClientPlatform result = ClientPlatform.forNumber(platform_);
        return result == null ? ClientPlatform.UNRECOGNIZED : result;
    }

    private void setPlatform(ClientPlatform value) {
        platform_ = value.getNumber();
    }

    public String getAndroidId() {
        return androidId_;
    }

    private void setAndroidId(String value) {
        value.getClass();
        androidId_ = value;
    }

    public String getAppToken() {
        return appToken_;
    }

    private void setAppToken(String value) {
        value.getClass();
        appToken_ = value;
    }

    public String getAccountToken() {
        return accountToken_;
    }

    private void setAccountToken(String value) {
        value.getClass();
        accountToken_ = value;
    }

    public String getLanguage() {
        return language_;
    }

    private void setLanguage(String value) {
        value.getClass();
        language_ = value;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ClientToken, Builder> implements
            MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public int getVersion() {
            return instance.getVersion();
        }

        public Builder setVersion(int value) {
            copyOnWrite();
            instance.setVersion(value);
            return this;
        }

        public int getSdkVersion() {
            return instance.getSdkVersion();
        }

        public Builder setSdkVersion(int value) {
            copyOnWrite();
            instance.setSdkVersion(value);
            return this;
        }

        public ClientPlatform getPlatform() {
            return instance.getPlatform();
        }

        public Builder setPlatform(ClientPlatform value) {
            copyOnWrite();
            instance.setPlatform(value);
            return this;
        }

        public String getAndroidId() {
            return instance.getAndroidId();
        }

        public Builder setAndroidId(String value) {
            copyOnWrite();
            instance.setAndroidId(value);
            return this;
        }

        public String getAppToken() {
            return instance.getAppToken();
        }

        public Builder setAppToken(String value) {
            copyOnWrite();
            instance.setAppToken(value);
            return this;
        }

        public String getAccountToken() {
            return instance.getAccountToken();
        }

        public Builder setAccountToken(String value) {
            copyOnWrite();
            instance.setAccountToken(value);
            return this;
        }

        public String getLanguage() {
            return instance.getLanguage();
        }

        public Builder setLanguage(String value) {
            copyOnWrite();
            instance.setLanguage(value);
            return this;
        }
    }

    // Cases follow the declaration order of MethodToInvoke.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2: {
                Object[] objects = new Object[] {
                        "version_",
                        "sdkVersion_",
                        "platform_",
                        "androidId_",
                        "appToken_",
                        "accountToken_",
                        "language_",
                };
                String info =
                        "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\f" +
                                "\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 3:
                return new ClientToken();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                Parser<ClientToken> parser = PARSER;
                if (parser == null) {
                    synchronized (ClientToken.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final ClientToken DEFAULT_INSTANCE;
    static {
        ClientToken defaultInstance = new ClientToken();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ClientToken.class, defaultInstance);
    }

    public static ClientToken getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ClientToken> PARSER;
}
