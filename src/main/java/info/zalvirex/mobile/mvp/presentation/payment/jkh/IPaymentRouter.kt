/*
 * Declares IPaymentRouter, an interface with no members, in the payment package.
 */
package info.zalvirex.mobile.mvp.presentation.payment.jkh

interface IPaymentRouter
