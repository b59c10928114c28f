/*
 * Empty type that message processors expose as their subscriber.
 */
package com.solnerix.basekmmcore.subscriptionservice

interface IBaseMessageSubscriber
