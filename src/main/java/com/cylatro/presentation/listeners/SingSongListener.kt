/*
 * Marker interface with no members, usable only as a type.
 */
package com.cylatro.presentation.listeners

interface SingSongListener
