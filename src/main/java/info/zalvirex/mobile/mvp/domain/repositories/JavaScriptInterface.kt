/*
 * Declares JavaScriptInterface as a final class with no body, in the repositories package.
 */
package info.zalvirex.mobile.mvp.domain.repositories

class JavaScriptInterface
