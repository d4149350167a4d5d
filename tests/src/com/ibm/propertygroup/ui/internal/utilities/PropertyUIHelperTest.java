/*
 * Checks PropertyUIHelper's rules on small models built from the spi base classes: counting
 * displayable properties, finding expert properties in nested groups, deciding when a required
 * property is satisfied, and turning a path into a file URI. The static helpers build String
 * properties with chosen expert and hidden flags, groups of any descriptors, and bare properties
 * that carry only an id. Every test calls the one shared helper instance.
 */
package com.ibm.propertygroup.ui.internal.utilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.spi.BaseNodeProperty;
import com.ibm.propertygroup.spi.BaseProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.spi.BaseTreeProperty;

/** The rules of PropertyUIHelper that the generated UI rests on. */
public class PropertyUIHelperTest {
	private final PropertyUIHelper helper = PropertyUIHelper.instance();

	/**
	 * Each call makes its own BasePropertyType, so flags or a default set on one property's type
	 * never reach another property.
	 */
	private static BaseSingleValuedProperty string(String name, boolean expert, boolean hidden) {
		BasePropertyType type = new BasePropertyType(String.class);
		type.setExpert(expert);
		type.setHidden(hidden);
		return new BaseSingleValuedProperty(name, name, "", type);
	}

	private static BasePropertyGroup group(IPropertyDescriptor... properties) {
		BasePropertyGroup group = new BasePropertyGroup("g", "G", "");
		for (IPropertyDescriptor p : properties)
			group.addProperty(p);
		return group;
	}

	/**
	 * Two of these are added with different ids and nothing else set, so any difference in how
	 * they are counted comes from the id alone.
	 */
	private static BaseProperty plainProperty(String id) {
		BaseProperty p = new BaseProperty("p" + id, "P", "") {
			public void unSet() {
			}
		};
		p.setID(id);
		return p;
	}

	@Test
	void countsDisplayableProperties() {
		BaseTreeProperty tree = new BaseTreeProperty("t", "T", "", new BaseNodeProperty("r"), true, false);
		BasePropertyGroup g = group(string("plain", false, false), string("hidden", false, true),
				string("expert", true, false), group(string("inner", false, false), tree),
				plainProperty("test.contributed.property"), plainProperty("no.contribution"));
		// The expected value is written as the 10 passed in plus 4 counted from the group. With
		// the expert flag true and 0 passed in, 5 are expected, one more than without it.
		assertEquals(10 + 4, helper.getNumberOfProperties(g, false, 10));
		assertEquals(5, helper.getNumberOfProperties(g, true, 0));
	}

	@Test
	void checksExpertPropertiesOfAGroup() {
		// The first flag is expected true whenever an expert property sits anywhere in the group,
		// nested groups included. The second is expected true only in the last case, where one
		// nested group holds both a plain and an expert property.
		assertArrayEquals(new boolean[] { false, false },
				helper.checkExpertInPropertyGroup(group(string("a", false, false)), false));
		assertArrayEquals(new boolean[] { true, false },
				helper.checkExpertInPropertyGroup(group(string("a", false, false), string("b", true, false)), false));
		assertArrayEquals(new boolean[] { true, false },
				helper.checkExpertInPropertyGroup(group(group(string("b", true, false))), false));
		assertArrayEquals(new boolean[] { true, true }, helper.checkExpertInPropertyGroup(
				group(group(string("a", false, false), string("b", true, false))), false));
	}

	@Test
	void requiredPropertyFailsOnlyWhenEnabledWithoutValueOrDefault() throws Exception {
		// A fresh property has no value, and its type has no default, so validation is expected to
		// fail.
		BaseSingleValuedProperty p = string("p", false, false);
		assertFalse(helper.validateRequiredProperty(p));
		p.setValue("v");
		assertTrue(helper.validateRequiredProperty(p));
		// With the value cleared again, disabling the property must be enough on its own for it to
		// pass.
		p.setValue(null);
		p.setEnabled(false);
		assertTrue(helper.validateRequiredProperty(p));
		// Re-enabled and still without a value, only the type's default set below lets it pass.
		p.setEnabled(true);
		((BasePropertyType) p.getPropertyType()).setDefaultValue("d");
		assertTrue(helper.validateRequiredProperty(p));
	}

	@Test
	void fileURIPrefixesThePathAndRejectsAnEmptyOne() {
		// The space is expected unescaped both in the full text and in the path, and an empty path
		// gives null.
		assertEquals("file:/tmp/a b.txt", helper.getFileURI(null, "/tmp/a b.txt").toString());
		assertEquals("/tmp/a b.txt", helper.getFileURI(null, "/tmp/a b.txt").getPath());
		assertNull(helper.getFileURI(null, ""));
	}
}
