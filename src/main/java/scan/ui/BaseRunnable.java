/*
 * Empty abstract Runnable base that adds no members of its own.
 */
package scan.ui;

abstract class BaseRunnable implements Runnable {
}
