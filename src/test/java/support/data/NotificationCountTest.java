/*
 * Replaces the SupercellId delegate, by reflection, with a dynamic proxy that records every
 * setNotificationBadge call. The test then starts support, adds a conversation on
 * SupportStart.server and requests the notification count. It expects the last badge call to carry
 * true and the number of unseen server messages for the player. The delegate field is set back to
 * null at the end.
 */
package support.data;

import static org.junit.Assert.assertEquals;

import com.sellerex.id.SupercellId;
import com.sellerex.id.SupercellIdDelegate;
import com.sellerex.titan.HelpshiftTitan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core2.SdkContext;
import standin.SupportServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class NotificationCountTest {
    @Test
    public void theUnreadCountReachesTheGameAsTheBadge() throws Exception {
        List<List<Object>> badges = new ArrayList<>();
        SupercellIdDelegate game = (SupercellIdDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SupercellIdDelegate.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setNotificationBadge")) {
                        badges.add(Arrays.asList(args));
                    }
                    // A proxy cannot return null for a primitive boolean, so those calls get
                    // false; all other calls get null.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        Field delegate = SupercellId.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        delegate.set(SupercellId.INSTANCE, game);

        SdkContext context = SupportStart.start();
        app.session.SessionContext player = context.getStore().session;
        String user = player.uid != null ? player.uid : player.did;
        SupportStart.server.addConversation(user, "Lost gems", "We are looking into it", "Found them");
        int unread = 0;
        for (SupportServerStandIn.Conversation conversation : SupportStart.server.conversationsOf(user)) {
            // Sums the messages the server marks as unseen across all of the player's
            // conversations.
            unread += (int) conversation.getMessages().stream().filter(message -> !message.getSeen()).count();
        }
        HelpshiftTitan.requestNotificationCount();
        SupportStart.drain(context);

        assertEquals(Arrays.asList(true, unread), badges.get(badges.size() - 1));
        delegate.set(SupercellId.INSTANCE, null);
    }
}
