package com.brivivel.android.app.dagger.components;

import dagger.Subcomponent;

/**
 * Bindings that only some build flavours add to an app stage; this flavour adds none.
 */
@Subcomponent
public interface FlavourSpecificAppStageComponent {
}
