/*
 * Declares no members at all.
 */
package info.zalvirex.mobile.fragment

interface IAddressSelect
