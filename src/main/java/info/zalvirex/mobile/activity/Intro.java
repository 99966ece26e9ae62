/*
 * Declares an empty Intro class with no fields or methods.
 */
package info.zalvirex.mobile.activity;

public class Intro {
}
