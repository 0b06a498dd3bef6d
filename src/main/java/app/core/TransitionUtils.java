/*
 * Helpers for running fragment enter and exit transitions, along with color and argument
 * utilities. The enter and exit paths accept any Fragment. For navigation fragments they record
 * the shared element ids before scheduling. For plain BaseFragments they only schedule. Any other
 * fragment is left untouched and gets null. The wrapper methods fix the exit animation or pass an
 * empty shared element set.
 */
package app.core;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import kotlinx.coroutines.CompletableDeferredKt;

import account.ui.BaseNavigationFragment;

import com.sellerex.id.ui.BackStack;
import com.sellerex.id.ui.BaseFragment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;

public final class TransitionUtils {
    public static final TransitionUtils INSTANCE = new TransitionUtils();

    /**
     * f is the opacity fraction. For f = 0.5, 255 * f = 127.5 goes to Math.round, and the red, green
     * and blue of i are kept while its alpha is replaced.
     */
    public static final int withAlpha(int i, float f) {
        return Color.argb(Math.round(255 * f), Color.red(i), Color.green(i), Color.blue(i));
    }

    /**
     * Returns a Deferred only for BaseNavigationFragment. The fragment stores that Deferred as its
     * pending result, and the caller receives the same object.
     */
    public static final Deferred applyEnterTransition(Fragment fragment, BaseFragment.EnterAnimation enterAnimation, boolean z, BaseFragment.TransitionCoordinator transitionCoordinator, Set<Integer> set) {
        if (fragment instanceof BaseNavigationFragment) {
            BaseNavigationFragment baseNavigationFragment = (BaseNavigationFragment) fragment;
            // The null checks on set and coordinator run only on this branch, so other fragment
            // types accept nulls.
            Intrinsics.checkParameterIsNotNull(set, "sharedElements");
            Intrinsics.checkParameterIsNotNull(transitionCoordinator, "coordinator");
            baseNavigationFragment.setKeepVisibleIds(set);
            Deferred deferred = CompletableDeferredKt.CompletableDeferred(null);
            CompletableDeferred completableDeferred = baseNavigationFragment.getPendingResult();
            // An earlier pending result is cancelled before it is replaced, so anything still
            // waiting on the earlier transition is released rather than left hanging.
            if (completableDeferred != null) {
                completableDeferred.cancel(new CancellationException());
            }
            baseNavigationFragment.setPendingResult((CompletableDeferred) deferred);
            // Scheduling happens after the new pending result is stored, so the fragment already
            // holds it when the enter starts.
            baseNavigationFragment.scheduleEnter(enterAnimation, z, transitionCoordinator);
            return deferred;
        } else if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).scheduleEnter(enterAnimation, z, transitionCoordinator);
            return null;
        } else {
            return null;
        }
    }

    /**
     * The result comes from the fragment's own scheduleExit. Other fragment types get null and
     * have nothing scheduled.
     */
    public static final Deferred applyExitTransition(Fragment fragment, BaseFragment.ExitAnimation exitAnimation, boolean z, BaseFragment.TransitionCoordinator transitionCoordinator, Set<Integer> set) {
        if (fragment instanceof BaseNavigationFragment) {
            BaseNavigationFragment baseNavigationFragment = (BaseNavigationFragment) fragment;
            Intrinsics.checkParameterIsNotNull(set, "sharedElements");
            Intrinsics.checkParameterIsNotNull(transitionCoordinator, "coordinator");
            // Shared element ids are set before scheduling, so the exit can read them.
            baseNavigationFragment.setKeepVisibleIds(set);
            return baseNavigationFragment.scheduleExit(exitAnimation, z, transitionCoordinator);
        } else if (!(fragment instanceof BaseFragment)) {
            return null;
        } else {
            return ((BaseFragment) fragment).scheduleExit(exitAnimation, z, transitionCoordinator);
        }
    }

    public static final Deferred runEnterTransition(Fragment fragment, BaseFragment.EnterAnimation enterAnimation, boolean z, BaseFragment.TransitionCoordinator transitionCoordinator, Set<Integer> set) {
        return applyEnterTransition(fragment, enterAnimation, z, transitionCoordinator, set);
    }

    /**
     * Always uses FADE_OUT as the exit animation.
     */
    public static final Deferred runFadeOutTransition(Fragment fragment, boolean z, BaseFragment.TransitionCoordinator transitionCoordinator, Set<Integer> set) {
        return applyExitTransition(fragment, BaseFragment.ExitAnimation.FADE_OUT, z, transitionCoordinator, set);
    }

    public static Deferred applyEnterTransitionWithoutSharedElements(Fragment fragment, BaseFragment.EnterAnimation enterAnimation, boolean z, BaseFragment.TransitionCoordinator transitionCoordinator) {
        // With an empty set, a navigation fragment keeps no ids visible during the transition.
        return applyEnterTransition(fragment, enterAnimation, z, transitionCoordinator, Collections.emptySet());
    }

    public static Deferred applyExitTransitionWithoutSharedElements(Fragment fragment, BaseFragment.ExitAnimation exitAnimation, boolean z, BaseFragment.TransitionCoordinator transitionCoordinator) {
        return applyExitTransition(fragment, exitAnimation, z, transitionCoordinator, Collections.emptySet());
    }

    /**
     * Returns its argument unchanged.
     */
    public int K(int i) {
        return i;
    }

    public static final BackStack.Entry backStackEntry(BaseFragment baseFragment) {
        Intrinsics.checkParameterIsNotNull(baseFragment, "$this$backStackEntry");
        Bundle arguments = baseFragment.getArguments();
        // Fragments without arguments, or whose arguments lack the key, yield null.
        if (arguments != null) {
            return (BackStack.Entry) arguments.getParcelable("backStackEntry");
        }
        return null;
    }

    /**
     * Reads a static field named sharedElements declared on cls itself through reflection, since
     * get(null) requires a static field. Inherited fields are not found.
     */
    public static final Set<Integer> sharedElements(Class<? extends BaseFragment> cls) {
        Set<Integer> set;
        Intrinsics.checkParameterIsNotNull(cls, "$this$sharedElements");
        try {
            Field declaredField = cls.getDeclaredField("sharedElements");
            Intrinsics.checkExpressionValueIsNotNull(declaredField, "getDeclaredField(\"sharedElements\")");
            Object obj = declaredField.get(null);
            // A field that holds a non-Set value, or null, falls back to an empty set, just as a
            // missing field does.
            if (!(obj instanceof Set)) {
                obj = null;
            }
            set = (Set) obj;
            if (set == null) {
                return Collections.emptySet();
            }
            return set;
        } catch (NoSuchFieldException e) {
            return Collections.emptySet();
        } catch (IllegalAccessException e) {
            // A non-public field cannot be read here without access, so the IllegalAccessException
            // is rethrown unchecked. sneakyThrow never returns, and the throw only tells the
            // compiler this branch ends.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
