/*
 * Keyboard layout codes none to qwerty, with display names in types indexed by code.
 */
package GarsaNia;

public interface KeyboardConst
{
  final static int     none    = 0;
  final static int     alpha   = 1;
  final static int     qwerty  = 2;
  final static int     last    = 2;
  final static String[] types   = {"None","Alphabetical","Qwerty"};
}
