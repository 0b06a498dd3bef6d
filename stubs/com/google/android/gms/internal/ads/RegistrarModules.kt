/*
 * Stand-ins for obfuscated internals of Google Mobile Ads (two modules of its component registrar):
 * only what app.register.ServiceHelper names, which lists them beside ads.DefaultModule.
 */
package com.google.android.gms.internal.ads

import ads.Module

class k7_2 : Module

class m7_2 : Module
