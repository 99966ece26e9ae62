/*
 * Uses Butter Knife to tie ChatActivity's five view fields to views found by id under a source
 * view, the decor view by default. findRequiredViewAsType fails at binding time if an id is
 * missing or has the wrong type, naming the field in its message. unbind nulls those fields and
 * drops the target, so later binding calls fail fast.
 */
package info.zalvirex.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Searches the whole window, so the five ids must be in the activity's content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.mSendMessScroll = Utils.findRequiredViewAsType(source, R.id.send_message_scroll, "field 'mSendMessScroll'", ScrollView.class);
    target.mMessagesListView = Utils.findRequiredViewAsType(source, R.id.list_messages, "field 'mMessagesListView'", ListView.class);
    target.mTvTypingBubble = Utils.findRequiredViewAsType(source, R.id.tv_typing, "field 'mTvTypingBubble'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.chat_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNewMessagesBubble = Utils.findRequiredViewAsType(source, R.id.btnNewMess, "field 'mNewMessagesBubble'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind finds target already null and throws instead of quietly passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSendMessScroll = null;
    target.mMessagesListView = null;
    target.mTvTypingBubble = null;
    target.mToolbar = null;
    target.mNewMessagesBubble = null;
  }
}
