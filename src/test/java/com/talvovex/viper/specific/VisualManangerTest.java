/*
 * Builds boxes straight into a VisualMananger, with no physics world. It checks that the draw
 * order follows each def's zIndex, and how moveToTop and moveToAbove change that order.
 */
package com.talvovex.viper.specific;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The draw order: objects sorted by zIndex, and moved past one another. Pure Java: no bodies. */
public class VisualManangerTest {

	private final VisualMananger visuals = new VisualMananger();

	private Ubject add(int zIndex) {
		UbjectDef def = new UbjectDef();
		def.zIndex = zIndex;
		// Constructing the Ubject with visuals puts it into the draw order.
		return new Ubject(UbjectType.BOX_0, def, visuals, null);
	}

	@Test
	public void objectsTakeTheirPlaceByTheZIndexOfTheirDef() {
		Ubject middle = add(0);
		Ubject back = add(-1);
		assertEquals(Arrays.asList(back, middle), visuals.getAllInOrder());
		Ubject front = add(3);
		visuals.moveToTop(middle);
		// The highest zIndex plus one: front's 3 + 1 = 4.
		assertEquals(4, middle.getZIndex());
		assertEquals(Arrays.asList(back, front, middle), visuals.getAllInOrder());
	}

	@Test
	public void movedAboveAnObjectTheOtherTakesItsZIndexAndGoesJustOverIt() {
		Ubject low = add(0);
		Ubject between = add(1);
		Ubject indexer = add(1);
		Ubject top = add(2);
		visuals.moveToAbove(low, indexer);
		assertEquals(1, low.getZIndex());
		// low takes indexer's zIndex 1 and goes just after it. between, which also has 1, stays
		// before indexer.
		assertEquals(Arrays.asList(between, indexer, low, top), visuals.getAllInOrder());
	}
}
