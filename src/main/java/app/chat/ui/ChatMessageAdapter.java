/*
 * Base for the chat row binders. Each subclass inflates its row in createViewHolder and fills it
 * in bindView, using the shared helpers here for HTML text, bubble backgrounds, margins,
 * accessibility text, link handling and avatars. The context supplies inflation, strings and
 * resources. The listener, which the code always casts to ChatPresenter, is the route back to the
 * chat screen and its controller. loadAvatar also asks that controller for an avatar fetch the
 * first time a message from an author with enabled avatars is bound.
 */
package app.chat.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.R;
import com.helpshift.util.e0_2;
import com.helpshift.util.o_2;
import com.helpshift.util.t_2;
import com.helpshift.views.CircleImageView;

import java.util.regex.Pattern;

import configs.AvatarTagFactory;
import app.bind.LinkPatterns;
import app.bind.StringUtils;
import app.chat.model.ChatMessage;
import app.chat.model.MessageState;
import app.chat.presenter.ChatPresenter;
import app.chat.presenter.ChatScreen;
import app.conversation.ChatController;
import app.conversation.tasks.AvatarFetcher;
import app.conversation.tasks.AvatarLoadTask;
import app.image.ImageLoader;
import app.util.SendState;

/**
 * VH is the holder type a subclass builds and M is the message type it binds; both are fixed per
 * subclass, so bindView needs no casts.
 */
public abstract class ChatMessageAdapter<VH extends RecyclerView.ViewHolder, M extends ChatMessage> {
    public Context context;
    /**
     * Every use casts this to ChatPresenter, so another implementation would throw
     * ClassCastException; while it is null, taps and avatar fetches are skipped.
     */
    public ChatActionListener listener;

    /**
     * Declares no methods; callers reach the presenter by casting.
     */
    public interface ChatActionListener {
    }

    /**
     * Subclasses override this; the default passes the row to bindMessage, which does nothing
     * here.
     */
    public void bindView(VH holder, M message) {
        bindMessage(holder, message);
    }

    /**
     * The binding of the rows that take any message (subclasses that don't name their holder and message types).
     */
    public void bindMessage(RecyclerView.ViewHolder holder, ChatMessage message) {
    }

    /**
     * A message body as the rows show it: its HTML markup applied, line breaks kept.
     */
    public final CharSequence fromHtml(String body) {
        // A null body becomes an empty string, and each newline becomes a <br/> tag so line breaks
        // survive HTML parsing, which would otherwise fold them into spaces.
        return Html.fromHtml(body == null ? "" : body.replace("\n", "<br/>"));
    }

    public abstract VH createViewHolder(ViewGroup parent);

    public ChatMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * With no author name the body-only voice-over string is used; otherwise the string that takes
     * both name and body is used.
     */
    public final String describeSender(ChatMessage message) {
        String name = message.getAuthorName();
        String body = message.getBody();
        return StringUtils.isEmpty(name) ?
                context.getString(R.string.hs__agent_message_voice_over, body) :
                context.getString(R.string.hs__agent_message_with_name_voice_over, name, body);
    }

    /**
     * The text is written even when the state then hides the view.
     */
    public final void setTextAndVisibility(TextView date, MessageState state, String dateText) {
        date.setText(dateText);
        setVisibleOrGone(date, state.visible);
    }

    public final void setVisibleOrGone(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public final void applyUserMargin(ViewGroup.LayoutParams params) {
        // The params must be MarginLayoutParams or the cast throws; only the left margin changes.
        ViewGroup.MarginLayoutParams leftMargin = (ViewGroup.MarginLayoutParams) params;
        Resources resources = context.getResources();
        float deviceWidth = (float) resources.getDisplayMetrics().widthPixels;
        TypedValue value = new TypedValue();
        resources.getValue(R.dimen.hs__screen_to_conversation_view_ratio, value, true);
        // Left margin = ratio × screen width × 0.2; with a ratio of 1.0 on a screen 1080 px wide
        // this is 216 px, truncated to an int.
        leftMargin.setMargins((int) ((value.getFloat() * deviceWidth) * 0.2f), leftMargin.topMargin, leftMargin.rightMargin, leftMargin.bottomMargin);
    }

    public final void setBubbleText(TextView textView, MessageState state, String text) {
        textView.setText(text);
        setVisibleOrGone(textView, state.visible);
    }

    public final void applyUserBubble(View view, MessageState state) {
        // Rounded state selects the rounded drawable, otherwise the user bubble; either one is
        // tinted with the user background attribute.
        int res = state.rounded ? R.drawable.hs__chat_bubble_rounded : R.drawable.hs__chat_bubble_user;
        setBubbleBackground(view, res, R.attr.hs__chatBubbleUserBackgroundColor);
    }

    public final void applyAvatarMargin(ViewGroup.LayoutParams params) {
        ViewGroup.MarginLayoutParams leftMargin = (ViewGroup.MarginLayoutParams) params;
        Resources resources = context.getResources();
        // getDimension returns pixels as a float, which is truncated to an int for the margin.
        int avatarWidth = (int) resources.getDimension(R.dimen.hs__author_avatar_size);
        leftMargin.setMargins(avatarWidth, leftMargin.topMargin, leftMargin.rightMargin, leftMargin.bottomMargin);
    }

    public final String formatText(String adminChatText) {
        // Returns plain text, because toString drops the spans built from the HTML; unlike
        // fromHtml there is no null check, so callers must pass a non-null body.
        return Html.fromHtml(adminChatText.replace("\n", "<br/>")).toString();
    }

    public final void setBubbleBackground(View messageContainer, int drawableResId, int backgroundAttr) {
        e0_2.f(context, messageContainer, drawableResId, backgroundAttr);
    }

    public final void linkifyText(TextView textView, o_2.b_2 linkClickCallback) {
        CharSequence textContent = textView.getText();
        // A Spannable is handled in place; any other text is copied into a SpannableString, which
        // is set back on the view only when o_2.b returns true.
        if (textContent instanceof Spannable) {
            if (o_2.b((Spannable) textContent, linkClickCallback)) {
                MovementMethod movementMethod = textView.getMovementMethod();
                // The link movement method is installed only when the view's links are clickable
                // and it does not already use a LinkMovementMethod.
                if ((movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) && textView.getLinksClickable()) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        } else {
            SpannableString spannable = SpannableString.valueOf(textContent);
            if (o_2.b(spannable, linkClickCallback)) {
                MovementMethod movementMethod = textView.getMovementMethod();
                if ((movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) && textView.getLinksClickable()) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                textView.setText(spannable);
            }
        }
        if (LinkPatterns.URL_PATTERN == null) {
            LinkPatterns.URL_PATTERN = Pattern.compile("[^\\p{Z}\\n\\p{Ps}]+://[^\\p{Z}\\n\\p{Pe}.]+(\\.[^\\p{Z}\\n\\p{Pe}.]+)*");
        }
        o_2.a(textView, LinkPatterns.URL_PATTERN, linkClickCallback);
    }

    public final void loadAvatar(ChatMessage avatarMessage, CircleImageView avatarView) {
        MessageState messageState = avatarMessage.state;
        // There are three outcomes: avatars disabled for the message set the view GONE; an enabled
        // avatar with a hidden or rounded state keeps its space but goes INVISIBLE; otherwise the
        // avatar is shown and loaded.
        if (avatarMessage.isAvatarVisible()) {
            if (messageState.visible && !messageState.rounded) {
                setVisibleOrGone(avatarView, true);
                Context context = this.context;
                AvatarTagFactory avatarTagFactory = t_2.c.a;
                int avatarState = avatarMessage.avatarState;
                int authorType = SendState.fromCode(avatarMessage.author.type);
                int defaultAvatar;
                // SendState code 0 picks the agent default, 1 picks the bot default, and any other
                // code picks the support default.
                if (authorType != 0) {
                    if (authorType != 1) {
                        if (authorType != 2) {
                            defaultAvatar = R.drawable.hs__default_support_avatar;
                        } else {
                            defaultAvatar = R.drawable.hs__default_support_avatar;
                        }
                    } else {
                        defaultAvatar = R.drawable.hs__default_bot_avatar;
                    }
                } else {
                    defaultAvatar = R.drawable.hs__default_agent_avatar;
                }
                String avaUrl = avatarMessage.getAvatarUrl();
                // This is the raw author type, compared directly below and not converted through
                // SendState.
                int type = avatarMessage.author.type;
                // Authors whose avatars are enabled use the author's own avatar path
                String imageUrl = type == 1 && avatarMessage.conversation.state.isAgentAvatarEnabled()
                        ? avatarMessage.author.avatarPath
                        : type == 2 && avatarMessage.conversation.state.isBotAvatarEnabled()
                        ? avatarMessage.author.avatarPath : avaUrl;
                int avatarSize = avatarView.getWidth();
                // A view that has not been laid out yet reports width 0, so the avatar size
                // resource is used instead.
                if (avatarSize == 0) {
                    avatarSize = context.getResources().getDimensionPixelSize(R.dimen.hs__author_avatar_size);
                }
                int avatarStateIndex = SendState.fromCode(avatarState);
                // States 0 to 2 load the remote avatar URL when there is one and show the default
                // otherwise; state 3 loads imageUrl under a tag built from the author's local id;
                // any other state leaves the image as it was.
                if (avatarStateIndex != 0 && avatarStateIndex != 1 && avatarStateIndex != 2) {
                    if (avatarStateIndex == 3) {
                        avatarView.setTag(avatarTagFactory.localAvatarTag(avatarMessage.author.localId));
                        ImageLoader.getInstance().load(imageUrl, avatarView,
                                context.getResources().getDrawable(defaultAvatar), avatarSize);
                    }
                } else if (StringUtils.isNotEmpty(avaUrl)) {
                    int typeIndex = SendState.fromCode(avatarMessage.author.type);
                    AvatarTagFactory tagFactory = t_2.c.a;
                    // The tag follows the author's SendState code: 0 gives the agent tag, 1 the
                    // bot tag, and any other code the support tag.
                    avatarView.setTag(typeIndex != 0 ? typeIndex != 1 ? tagFactory.supportTag() : tagFactory.botTag()
                            : tagFactory.agentTag());
                    ImageLoader.getInstance().load(avaUrl, avatarView,
                            context.getResources().getDrawable(defaultAvatar), avatarSize);
                } else {
                    avatarView.setTag(Integer.valueOf(defaultAvatar));
                    // The id-keyed tag is cleared and the default drawable is set directly, with
                    // its resource id kept as the plain tag.
                    avatarView.setTag(avatarView.getId(), null);
                    avatarView.setImageResource(defaultAvatar);
                }
                ChatActionListener listener = this.listener;
                if (listener != null) {
                    ConversationRef chatView = ((ChatPresenter) listener).host;
                    if (chatView != null) {
                        ChatController controller = ((ChatScreen) chatView).controller;
                        if (controller.config.isBotAvatarEnabled() && avatarMessage.author.type == 2
                                || controller.config.isAgentAvatarEnabled() && avatarMessage.author.type == 1) {
                            // The map records messages already requested, so binding the same
                            // message again does not queue a second AvatarLoadTask.
                            Boolean requested = controller.avatarRequests.get(avatarMessage);
                            if (requested == null || !requested) {
                                controller.avatarRequests.put(avatarMessage, Boolean.TRUE);
                                AvatarFetcher avatarFetcher = controller.avatarFetcher;
                                avatarFetcher.taskQueue.submit(new AvatarLoadTask(avatarFetcher, avatarMessage));
                            }
                        }
                    }
                }
            } else {
                avatarView.setVisibility(View.INVISIBLE);
            }
        } else {
            setVisibleOrGone(avatarView, false);
        }
    }
}
