/*
 * Binds lazily to one service. runOrBind does one of three things with a task: it starts
 * bindService and queues the task, it queues the task while a bind is pending, or it runs the task
 * at once when connected. Connection callbacks, enqueue and unbind each post a task through
 * postToHandler, which runs them in order on one looper thread per service name. The bound flag
 * marks a bind in flight and service holds the converted interface once connected. pendingTasks
 * collects work until ConnectedTask drains it, or until a failed bind or a binder death fails it.
 */
package app.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.play.core.internal.al;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Binds to a service and runs its tasks on a handler thread per service name.
 * <p>
 * Tasks posted while the binding is in progress are queued until the service connects.
 */
public final class ServiceBridge<T extends IInterface> {
    /**
     * Static map from service name to a Handler on that name's HandlerThread. Every bridge shares
     * it, and access is guarded by synchronizing on the map itself.
     */
    public static final HashMap handlers = new HashMap();
    public final BinderConverter<T> binderConverter;
    public final Context context;
    /**
     * Tasks waiting for the bind to finish. ConnectedTask runs and clears them; a failed
     * bindService or a binder death with no listener fails and clears them.
     */
    public final ArrayList pendingTasks;
    public T service;
    public final Logger2 logger;
    public final WeakReference<DeathListener> listener;
    public final String name;
    public final Intent bindIntent;
    public ConnectionImpl connection;
    /**
     * True only while a bindService call is in flight. ConnectedTask, DisconnectedTask and
     * UnbindTask each reset it to false.
     */
    public boolean bound;
    public final DeathRecipient deathRecipient;



    public ServiceBridge(Context context, Logger2 logger, String str, Intent intent, BinderConverter<T> binderConverter) {
        this.pendingTasks = new ArrayList();
        this.deathRecipient = new DeathRecipient(this);
        this.context = context;
        this.logger = logger;
        this.name = str;
        this.bindIntent = intent;
        this.binderConverter = binderConverter;
        this.listener = new WeakReference<>(null);
    }


    public final void postToHandler(ServiceTask serviceTask) {
        Map handlerMap = handlers;
        Handler handler;
        synchronized (handlerMap) {
            if (!handlerMap.containsKey(this.name)) {
                // A thread is created only for a name not yet in the map, so bridges that share a
                // name share one thread, and their tasks run in posting order.
                HandlerThread handlerThread = new HandlerThread(this.name, 10);
                handlerThread.start();
                handlerMap.put(this.name, new Handler(handlerThread.getLooper()));
            }
            handler = (Handler) handlerMap.get(this.name);
        }
        handler.post(serviceTask);
    }

    public final void enqueue(ServiceTask serviceTask) {
        // Posts a DeliverTask that carries the task together with its completion source, rather
        // than posting the task itself.
        this.postToHandler(new DeliverTask(this, serviceTask.completionSource, serviceTask));
    }


    public final void unbind() {
        this.postToHandler(new UnbindTask(this));
    }

    public final void handleBinderDeath() {
        this.logger.log(4, "reportBinderDeath", new Object[0]);
        DeathListener deathListener = listener.get();
        Iterator iterator;
        // With no listener, every queued task that has a completion source is failed with a
        // RemoteException naming the service, e.g. "svc : Binder has died.", and the queue is then
        // emptied. With a listener, only the listener is told and the queue is left as it is.
        if (deathListener == null) {
            Logger2 deathLogger = this.logger;
            deathLogger.log(4, "%s : Binder has died.", new Object[]{this.name});
            iterator = this.pendingTasks.iterator();

            while (iterator.hasNext()) {
                ServiceTask task = (ServiceTask) iterator.next();
                if (task.completionSource != null) {
                    task.completionSource.b(new RemoteException(String.valueOf(this.name).concat(" : Binder has died.")));
                }
            }

            this.pendingTasks.clear();
        } else {
            Logger2 listenerLogger = this.logger;
            listenerLogger.log(4, "calling onBinderDied", new Object[0]);
            deathListener.onBinderDied();
        }
    }

    public static void runOrBind(ServiceBridge manager, ServiceTask serviceTask) {
        // Neither connected nor binding: the task is queued first, so it is among those drained on
        // connect, or among those failed if bindService returns false.
        if (manager.service == null && !manager.bound) {
            manager.logger.log(4, "Initiate binding to the service.", new Object[0]);
            manager.pendingTasks.add(serviceTask);
            manager.connection = new ConnectionImpl(manager);
            manager.bound = true;
            // Flag 1 is Context.BIND_AUTO_CREATE.
            if (!manager.context.bindService(manager.bindIntent, manager.connection, 1)) {
                manager.logger.log(4, "Failed to bind to the service.", new Object[0]);
                manager.bound = false;

                // On a failed bind, every queued task has its completion source failed with a new
                // al instance, not only the task that started the bind.
                for (Iterator it = manager.pendingTasks.iterator(); it.hasNext(); ) {
                    ServiceTask task = (ServiceTask) it.next();
                    com.google.android.play.core.tasks.i_2 completionSource = task.completionSource;
                    if (completionSource != null) {
                        completionSource.b(new al());
                    }
                }

                manager.pendingTasks.clear();
            }
        } else if (manager.bound) {
            manager.logger.log(4, "Waiting to bind to the service.", new Object[0]);
            manager.pendingTasks.add(serviceTask);
        } else {
            // Connected with no bind in progress, so the task runs at once on the calling thread.
            serviceTask.run();
        }

    }

}
