/*
 * Takes one module row through insert, lookup by id and by name, both kinds of update and delete
 * against the database.
 */
package calvovik.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleDataHandlerTest {

	@Test
	public void storesLooksUpUpdatesAndDeletesModules() {
		// Robolectric gives each test a new application, so the table starts empty.
		ModuleDataHandler handler = new ModuleDataHandler(
				new ModuleDatabaseHelper(RuntimeEnvironment.getApplication()));
		assertFalse(handler.hasModuleLists());
		assertTrue(handler.insertModuleInfoItem("AA:BB", "Fan", "1234"));
		assertTrue(handler.itemModuleIdIsExist("AA:BB"));
		assertTrue(handler.itemModuleNameIsExist("Fan"));
		assertFalse(handler.itemModuleNameIsExist("Other"));

		ModuleInfo info = handler.GetDataByModuleId("AA:BB");
		assertEquals("Fan", info.getModuleName());
		assertEquals("1234", info.getModulePass());

		handler.updateModuleInfoItem("AA:BB", "Bedroom", "1234");
		assertEquals("Bedroom", handler.GetDataByModuleId("AA:BB").getModuleName());
		// The quick-add update changes only the password; the name set just before stays.
		handler.updateModuleInfoItemByQuickAdd("AA:BB", "9999");
		info = handler.GetAllModuleInfo().get(0);
		assertEquals("Bedroom", info.getModuleName());
		assertEquals("9999", info.getModulePass());

		// After delete the lookup by id gives null and the full list is empty.
		handler.deleteModuleItem("AA:BB");
		assertNull(handler.GetDataByModuleId("AA:BB"));
		assertEquals(0, handler.GetAllModuleInfo().size());
	}
}
