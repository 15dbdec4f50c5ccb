/*
 * Empty Dagger module; including it adds no bindings to a component.
 */
package com.cylatro.di.modules

import dagger.Module

@Module
interface PaymentModule
