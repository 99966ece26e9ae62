/*
 * Implements the payment mapping by building a fresh app model on each call and copying REST
 * fields across one to one. The two list methods reuse the single-item card and item conversions.
 * A change to a field copy in those conversions therefore also changes the list results.
 */
package info.zalvirex.mobile.mappers;

import info.zalvirex.mobile.fragment.payment.models.AutoPaymentResult;
import info.zalvirex.mobile.fragment.payment.models.Card;
import info.zalvirex.mobile.fragment.payment.models.PaymentItem;
import info.zalvirex.mobile.fragment.payment.models.PaymentResult;
import info.zalvirex.mobile.fragment.payment.models.rest.AutoPaymentResultRest;
import info.zalvirex.mobile.fragment.payment.models.rest.CardRest;
import info.zalvirex.mobile.fragment.payment.models.rest.PaymentItemRest;
import info.zalvirex.mobile.fragment.payment.models.rest.PaymentResultRest;

import java.util.ArrayList;
import java.util.List;

public class PaymentMapper implements IPaymentMapper {

    @Override
    public Card toBase(CardRest card) {
        Card bean = new Card();

        bean.setAutoPaymentStatus(card.isAutoPaymentStatus());
        bean.setBindingId(card.getBindingId());
        bean.setExpiration(card.getExpiration());
        bean.setMaskedCardNumber(card.getMaskedCardNumber());
        bean.setUserId(card.getUserId());

        return bean;
    }

    @Override
    public List<Card> toBaseListCard(List<CardRest> list) {
        if (list == null)
            return null;

        List<Card> listBean = new ArrayList<>();
        for (CardRest object : list) {
            listBean.add(toBase(object));
        }
        return listBean;
    }

    @Override
    public AutoPaymentResult toBase(AutoPaymentResultRest login) {
        if (login == null)
            return null;

        AutoPaymentResult bean = new AutoPaymentResult();

        bean.setCode(login.getCode());
        bean.setMessage(login.getMessage());

        return bean;
    }

    @Override
    public PaymentResult toBase(PaymentResultRest paymentResultRest) {
        if (paymentResultRest == null)
            return null;

        PaymentResult bean = new PaymentResult();

        bean.setResult(paymentResultRest.getResult());
        bean.setMessage(paymentResultRest.getMessage());
        bean.setPayId(paymentResultRest.getPayId());
        bean.setUrl(paymentResultRest.getUrl());

        return bean;
    }

    @Override
    public PaymentItem toBase(PaymentItemRest itemRest) {
        if (itemRest == null)
            return null;

        PaymentItem bean = new PaymentItem();

        bean.setPayId(itemRest.getPayId());
        bean.setAutoPayment(itemRest.isAutoPayment());
        bean.setDate(itemRest.getData());
        bean.setMaskedCardId(itemRest.getMaskedCardId());
        bean.setMoney(itemRest.getMoney());

        return bean;
    }

    @Override
    public List<PaymentItem> toBaseListAutoPayment(List<PaymentItemRest> itemRests) {
        if (itemRests == null)
            return null;

        List<PaymentItem> listBean = new ArrayList<>();
        for (PaymentItemRest object : itemRests) {
            listBean.add(toBase(object));
        }
        return listBean;
    }
}
