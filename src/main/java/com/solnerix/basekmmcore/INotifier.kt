/*
 * Declares an interface with no members, so implementers need define nothing.
 */
package com.solnerix.basekmmcore

interface INotifier
{
}
