package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * The promotion kind of a NotificationMessage. The field numbers (data_json_url = 1, token = 2) are this project's
 * own choice (the server's are not known).
 */
public final class NotificationPromotion extends
        GeneratedMessageLite<
                NotificationPromotion, NotificationPromotion.Builder> implements
        MessageLiteOrBuilder {
    private NotificationPromotion() {
        dataJsonUrl_ = "";
        token_ = "";
    }
    private String dataJsonUrl_;
    public String getDataJsonUrl() {
        return dataJsonUrl_;
    }

    private String token_;
    public String getToken() {
        return token_;
    }

    public static Builder newBuilder(NotificationPromotion prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    NotificationPromotion, Builder> implements
            MessageLiteOrBuilder {

        public Builder() {
            super(DEFAULT_INSTANCE);
        }

    }

    // Dispatches on the ordinal of the requested method.
    @Override
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 3: {
                return new NotificationPromotion();
            }
            case 4: {
                return new Builder();
            }
            case 2: {
                Object[] objects = new Object[] {
                        "dataJsonUrl_",
                        "token_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                Parser<NotificationPromotion> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationPromotion.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<NotificationPromotion>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final NotificationPromotion DEFAULT_INSTANCE;
    static {
        NotificationPromotion defaultInstance = new NotificationPromotion();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                NotificationPromotion.class, defaultInstance);
    }

    public static NotificationPromotion getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<NotificationPromotion> PARSER;
}
