package support.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import java.util.UUID;

import app.core2.SdkContext;
import app.support.SdkDelegate;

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
                    return method.getReturnType() == boolean.class ? false : null;
                });
        Field delegate = SupercellId.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        delegate.set(SupercellId.INSTANCE, game);

        SdkContext context = SupportStart.start();
        String uid = "player-" + UUID.randomUUID();
        com.helpshift.g_2.a_2 login = new com.helpshift.g_2.a_2("Player", "player@example.com");
        login.c = uid;
        assertTrue(SdkDelegate.Holder.INSTANCE.c(new com.helpshift.g_2(login)));
        SupportStart.server.addConversation(uid, "Lost gems", "We are looking into it", "Found them");
        HelpshiftTitan.requestNotificationCount();
        SupportStart.drain(context);

        assertEquals(Arrays.asList(true, 2), badges.get(badges.size() - 1));
        delegate.set(SupercellId.INSTANCE, null);
    }
}
