/*
 * Shows the user's saved payment cards in a swipeable pager, with the payments for the selected
 * card listed below it. Loading, paging and deletion are delegated to an injected presenter. The
 * presenter pushes data in through addCards, addPayments and updatePayments, and reads the
 * selection back through getCurrentCardId. currentCardIndex is the shared state linking the pager,
 * the prev/next arrows, deletion and the presenter. Each selection change stores it first and then
 * calls presenter.onCardChanged. With no cards, the card and payment sections are hidden and only
 * a no-cards message is shown.
 */
package info.zalvirex.mobile.fragment.payment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.common.view.UserCardItemView;
import info.zalvirex.mobile.fragment.payment.detail.PaymentDetailAdapter;
import info.zalvirex.mobile.fragment.payment.models.Card;
import info.zalvirex.mobile.fragment.payment.models.CardManagerAdapter;
import info.zalvirex.mobile.fragment.payment.models.PaymentItem;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.viper.common.ABaseListFragment;
import info.zalvirex.mobile.viper.common.BaseBindParams;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@BaseBindParams(listId = R.id.rvList)
@Layout(R.layout.fragment_card_manager)
public class CardManagerFragment extends ABaseListFragment<ICardManagerPresenter>
  implements ICardManagerView {

  private static final String TAG = CardManagerFragment.class.getSimpleName();

  private CardManagerAdapter cardAdapter;
  private PaymentDetailAdapter paymentAdapter;
  /**
   * -1 means no card is selected yet. addCards sets it once cards arrive.
   */
  private int currentCardIndex = -1;

  @Inject
  ICardManagerPresenter presenter;

  /**
   * Optional in the layout, so it may be null. showPbPayments checks for that.
   */
  @Nullable
  @BindView(R.id.pbPayments)
  ProgressBar pbPayments;
  @BindView(R.id.tvCardCounter)
  TextView tvCardCounter;
  @BindView(R.id.vpCards)
  ViewPager vpCards;
  @Nullable
  @BindView(R.id.pbCards)
  ProgressBar pbCards;
  @BindView(R.id.btnAllPaymentsOnCard)
  Button btnAllPaymentsOnCard;
  @BindView(R.id.tvNotFoundPayments)
  TextView tvNotFoundPayments;
  @BindView(R.id.ivPrev)
  ImageView ivPrev;
  @BindView(R.id.ivNext)
  ImageView ivNext;
  @BindView(R.id.llRegisteredCards)
  LinearLayout llRegisteredCards;
  @BindView(R.id.rlCardsContainer)
  RelativeLayout rlCardsContainer;
  @BindView(R.id.rlPaymentsContainer)
  RelativeLayout rlPaymentsContainer;
  @BindView(R.id.llAllPayments)
  LinearLayout llAllPayments;
  @BindView(R.id.tvNotCards)
  TextView tvNotCards;

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    cardAdapter = new CardManagerAdapter(this);
    vpCards.setAdapter(cardAdapter);

    // Card ids are hidden in the payment rows.
    paymentAdapter = new PaymentDetailAdapter(this, false);
    paymentAdapter.setHideCardId(true);
    rvList.setAdapter(paymentAdapter);

    btnAllPaymentsOnCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MixpanelUtils.sendEventWithUserInfo(R.string.metrica_payments_open);
        AppMetricaUtils.sendEvent(true, R.string.metrica_payments_open);
        presenter.showAllPaymentsForCard();
      }
    });
    // Stays disabled until addCards receives at least one card.
    btnAllPaymentsOnCard.setEnabled(false);
    vpCards.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      // Holds the last selected page. The selection is applied later, in onPageScrollStateChanged,
      // rather than in onPageSelected.
      private int position;

      @Override
      public void onPageSelected(int position) {
        this.position = position;
        Log.d(TAG, "onPageSelected: " + position);

      }

      @Override
      public void onPageScrollStateChanged(int state) {
        Log.d(TAG, "onPageScrollStateChanged: " + state);
        // A swipe from card 0 to card 1 fires several state changes. Only the first one after page
        // 1 is selected calls onCardChanged; the rest find currentCardIndex already 1 and return.
        if (currentCardIndex == position) return;
        CardManagerFragment.this.onCardChanged(position);

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
    });

    ivPrev.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Already on the first card, so there is nowhere to go back to.
        if (currentCardIndex - 1 < 0) return;
        vpCards.setCurrentItem(currentCardIndex - 1);
      }
    });
    ivNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        List<Card> cards = cardAdapter.getDataSet();
        if (cards == null) return;
        // With 3 cards and index 2, 3 > 2, so nothing happens. Otherwise setCurrentItem triggers
        // the page listener, which updates currentCardIndex.
        if (currentCardIndex + 1 > cards.size() - 1) return;
        vpCards.setCurrentItem(currentCardIndex + 1);
      }
    });

    initBackToolbar();
  }

  private void showCardNavigationRows(int index) {
    ivPrev.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
    ivNext.setVisibility(index < cardAdapter.getCount() - 1 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onStart() {
    super.onStart();
    initBackToolbar();
    setToolbarTitle(getString(R.string.cards_and_payments));
  }

  @Override
  public void inject() {
    // Requires the host activity to be a PaymentActivity; any other host makes this cast fail.
    PaymentActivity act = (PaymentActivity) getActivity();
    act.getPaymentComponent().inject(this);
  }

  @Override
  public ICardManagerPresenter getPresenter() {
    return presenter;
  }

  @Override
  protected void onScrollDown() {
    // Forwarded to the presenter, which drives paging of the payment list.
    presenter.onScrollDown();
  }

  @Override
  public void addCards(List<Card> cards) {
    int count = cards.size();
    // An empty list shows the no-cards state and leaves the all-payments button disabled.
    if (count == 0) {
      showEmptyCards();
      return;
    }
    if (tvNotCards == null) return;
    tvNotCards.setVisibility(View.GONE);
    btnAllPaymentsOnCard.setEnabled(true);
    cardAdapter.addData(cards);
    showRegisteredCards(count);

    // Select the card with auto payment enabled, otherwise the first one
    List<Card> cardList = cardAdapter.getDataSet();
    if (cardList == null || cardList.size() == 0) return;
    // Picks the first card with auto payment on. With statuses false, true, true, index 1 is
    // chosen. If none is on, the code below falls back to index 0.
    int i = -1;
    for (Card card : cardList) {
      i++;
      if (card.isAutoPaymentStatus()) {
        currentCardIndex = i;
        vpCards.setCurrentItem(currentCardIndex);
        showCardNavigationRows(currentCardIndex);
        presenter.onCardChanged();
        return;
      }
    }
    currentCardIndex = 0;
    vpCards.setCurrentItem(currentCardIndex);
    showCardNavigationRows(currentCardIndex);
    presenter.onCardChanged();
  }

  private void showRegisteredCards(int count) {
    if (tvCardCounter == null) return;
    // The count followed by one of three word forms, which Utils.morph chooses from the count.
    String message = count + " " + Utils.morph(count, "карта", "карты", "карт");
    tvCardCounter.setText(message);
  }

  @Override
  public void addPayments(List<PaymentItem> paymentItems) {
    // Empty pages are ignored entirely, so resetLoaded is not called for them.
    if (paymentItems.size() == 0) return;
    paymentAdapter.addDataSet(paymentItems);
    resetLoaded();
  }

  @Override
  public void updatePayments(@Nullable List<PaymentItem> paymentItems) {
    // Null is treated as an empty list: the not-found message is shown and the list is cleared.
    if (paymentItems == null) paymentItems = new ArrayList<>();
    if (tvNotFoundPayments == null) return;
    boolean found = paymentItems.size() == 0;
    tvNotFoundPayments.setVisibility(found ? View.VISIBLE : View.GONE);
    paymentAdapter.updateDataSet(paymentItems);
    resetLoaded();
  }

  @Override
  public @Nullable
  String getCurrentCardId() {
    List<Card> cards = cardAdapter.getDataSet();
    // Returns the selected card's binding id as a string, or null when the adapter holds no data
    // set.
    return cards == null ? null : String.valueOf(cards.get(currentCardIndex).getBindingId());
  }

  @Override
  public void showPbCards(boolean show) {
    if (pbCards != null) {
      pbCards.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void showPbPayments(boolean show) {
    if (pbPayments != null) pbPayments.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onDeleteClicked(int bindingId) {
    presenter.onDeleteClicked(bindingId);
  }

  @Override
  public void onCardDeleted() {
    // Deletion always removes the card at currentCardIndex, so it acts on the card currently
    // selected.
    cardAdapter.removeItem(currentCardIndex);
    int count = cardAdapter.getCount();
    Log.d(TAG, "Count cards: " + count);
    showRegisteredCards(count);
    if (count == 0) {
      showEmptyCards();
      return;
    }
    // Selects the card before the deleted one. If the first card was deleted, index 0 is kept,
    // which now holds the next card. Deleting index 2 of 4 leaves 3 cards and selects index 1.
    int index = currentCardIndex - 1;
    if (currentCardIndex < 1) index = 0;
    else if (currentCardIndex > count) index = count - 1;
    Log.d(TAG, "Select card with index " + index);
    vpCards.setCurrentItem(index);
    // Called directly, so the presenter is told about the new selection even if the pager reports
    // no scroll-state change.
    onCardChanged(index);
    // With one card left, neither arrow is needed.
    if (count == 1) {
      ivNext.setVisibility(View.GONE);
      ivPrev.setVisibility(View.GONE);
    }
  }

  @Override
  public void showSubmitDeletedDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.dialog_delete_card_title);
    builder.setMessage(R.string.dialog_delete_card_message);
    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface di, int which) {
        presenter.submitedDeleteCard();
        di.dismiss();
      }
    });
    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
      }
    });
    // Dialog dismissal also fires after Yes is pressed. canceledDeleteCard therefore runs after
    // submitedDeleteCard as well as on No or cancel.
    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        presenter.canceledDeleteCard();
      }
    });
    builder.show();
  }


  private void onCardChanged(int position) {
    // The index is stored before the presenter is notified, so getCurrentCardId already returns
    // the new card when the presenter asks.
    showCardNavigationRows(position);
    currentCardIndex = position;
    presenter.onCardChanged();
  }

  /**
   * Turns auto payment on only for the card whose binding id matches and off for all others. Each
   * pager child is then reinitialised; the cast requires every child to be a UserCardItemView.
   */
  public void onChangeAutoPaymentStatus(Card card) {
    for (Card c : cardAdapter.getDataSet()) {
      c.setAutoPaymentStatus(c.getBindingId() == card.getBindingId());
    }
    for (int i = 0, l = vpCards.getChildCount(); i < l; i++) {
      ((UserCardItemView) vpCards.getChildAt(i)).reinit();
    }
  }

  /**
   * Hides every card and payment section and shows only the no-cards message.
   */
  private void showEmptyCards() {
    llRegisteredCards.setVisibility(View.GONE);
    rlCardsContainer.setVisibility(View.GONE);
    rlPaymentsContainer.setVisibility(View.GONE);
    llAllPayments.setVisibility(View.GONE);
    tvNotCards.setVisibility(View.VISIBLE);
  }

  public void showOfferAgreement() {

  }
}
