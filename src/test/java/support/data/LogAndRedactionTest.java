/*
 * Covers the logger and the redaction job. The first two tests set HsLogger's remote level and
 * check which records getLogs returns. A warning below the level and an error caused by
 * UnknownHostException are left out, while a task's own warning arrives with its tag in the
 * extras. The third test stores a conversation for the session user, saves a redaction and moves a
 * RedactionJob from PENDING to IN_PROGRESS. It then runs RedactionStartTask and drains, and
 * expects the user's conversations gone, the record cleared, and COMPLETED as both the job state
 * and the listener's last state.
 */
package support.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core2.SdkContext;
import app.logextras.LogExtra;
import app.logging.HsLogger;
import app.logrecords.LogRecord;
import app.chat.model.ChatMessage2;
import app.redaction.RedactionJob;
import app.redaction.RedactionStartTask;
import app.redaction.RedactionState;
import app.redaction.RedactionWriter;
import app.session.SessionContext;
import conversation.ConversationController;
import quarato.FetchTreeTask;
import conversations.ConversationModel;

@RunWith(RobolectricTestRunner.class)
public class LogAndRedactionTest {
    /** The job holds its listener weakly; the test holds it for the job's run. */
    private final List<RedactionState> states = new ArrayList<>();
    private final RedactionJob.StateListener listener = states::add;

    @Test
    public void recordsAtTheRemoteLevelAreStoredButNotThoseOfAMissingNetwork() throws Exception {
        SdkContext context = SupportStart.start();
        HsLogger logger = context.components.logger;
        logger.clearLogs();
        // With level 2, the warning below is dropped while the error and fatal records are kept.
        logger.setRemoteLevel(2);

        logger.logWarning("below the level", null);
        // An error caused by UnknownHostException. The expected count of 2 shows it is not stored.
        logger.logError("no network", new Throwable[]{new UnknownHostException("support.example.invalid")});
        logger.logError("sync failed", new Throwable[]{new IllegalStateException("boom")}, new LogExtra("conversation", "c-1"));
        logger.logFatal("crashed", null);

        List<LogRecord> logs = logger.getLogs();
        assertEquals(2, logs.size());
        // Records come back in logging order: the sync error first, then the fatal one.
        LogRecord error = logs.get(0);
        assertEquals("ERROR", error.level);
        assertTrue(error.stackTrace.contains("IllegalStateException: boom"));
        assertEquals("c-1", new JSONArray(error.extras).getJSONObject(0).getString("conversation"));
        assertEquals("FATAL", logs.get(1).level);
    }

    @Test
    public void theRunningPartsOwnWarningsReachTheLogStoreWithTheirTag() throws Exception {
        SdkContext context = SupportStart.start();
        HsLogger logger = context.components.logger;
        logger.clearLogs();
        logger.setRemoteLevel(3);
        // With no tree on the server, the fetch fails and logs the warning checked below.
        SupportStart.server.setTree(null);

        new FetchTreeTask(context.components.quaraToManager, context.taskQueue.getActiveUser()).run();
        // Blocks until an empty task on the logger's executor has run, so the warning's write has
        // had its turn before getLogs.
        logger.mExecutor.submit(() -> { }).get();

        LogRecord warning = logger.getLogs().stream().filter(log -> log.message.equals("Smart intent tree not fetched")).findFirst().get();
        assertEquals("WARN", warning.level);
        assertTrue(warning.stackTrace.contains("RootAPIException"));
        assertEquals("Helpshift_SmartIntDM", new JSONArray(warning.extras).getJSONObject(0).getString("tag"));
        logger.setRemoteLevel(1);
    }

    @Test
    public void redactionClearsTheUsersConversationsAndMarksTheirRecord() throws Exception {
        SdkContext context = SupportStart.start();
        ConversationController controller = context.getStore();
        SessionContext user = controller.session;
        ConversationModel conversation = new ConversationModel();
        conversation.serverId = "redact-" + user.localId;
        conversation.userLocalId = user.localId;
        ChatMessage2 message = new ChatMessage2();
        message.body = "my address is ...";
        conversation.messages.add(message);
        assertTrue(controller.conversationDao.insertConversations(Collections.singletonList(conversation)));

        // The redaction is saved for the user before the job is built, and the job then reports
        // PENDING.
        new RedactionWriter(context.config, context.components).saveRedaction(user, 1);
        RedactionJob job = new RedactionJob(context.config, context.components, user, listener);
        assertEquals(RedactionState.PENDING, job.getState());
        job.transition(RedactionState.PENDING, RedactionState.IN_PROGRESS);
        assertEquals(RedactionState.IN_PROGRESS, job.getState());
        new RedactionStartTask(job).run();
        // Draining waits for the background work started by RedactionStartTask before the results
        // are read.
        SupportStart.drain(context);

        assertTrue(controller.conversationDao.getConversations(user.localId).value.isEmpty());
        assertTrue(controller.storage.getRecordBuilder(user.localId).build().cleared);
        assertEquals(RedactionState.COMPLETED, job.getState());
        // The listener must also have seen COMPLETED as its last recorded state, not only the
        // job's current state.
        assertEquals(RedactionState.COMPLETED, states.get(states.size() - 1));
    }
}
