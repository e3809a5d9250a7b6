/*
 * Tests the Messages list and the Message values it holds. The first test adds messages of several
 * levels, merges in a second list and checks the size, the highest level present, the per-index
 * lookup, the text form, and success with and without warnings tolerated. It also shows that
 * adding a message whose text and level are already present does not add a second entry. The
 * second test checks that the NONE level is refused, that the forbidden-level flags block adds,
 * and that a refused add leaves the list unchanged.
 */
package org.norrodor.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class MessagesTest {

    @Test
    public void messagesKeepTheHighestLevelAndSuccess() {
        // With only an INFO message, the maximum is INFO, and success holds even when warnings are
        // not tolerated.
        Messages messages = new Messages("Guardado", MessageLevel.INFO);
        assertEquals(MessageLevel.INFO, messages.getMaxLevel());
        assertTrue(messages.isSuccess(false));
        messages.addMessage("Sin precio", MessageLevel.WARNING);
        // Both addMessage overloads add the same text and level, yet the size is 2, not 3, so the
        // repeat is not stored.
        messages.addMessage(new Message("Sin precio", MessageLevel.WARNING));
        assertEquals(2, messages.size());
        assertEquals(MessageLevel.WARNING, messages.getMaxLevel());
        // The argument of isSuccess decides whether a WARNING maximum still counts as success:
        // true accepts it and false does not.
        assertTrue(messages.isSuccess(true));
        assertFalse(messages.isSuccess(false));
        // The one-argument constructor records its text at ERROR level. Of the two messages in
        // errors, only "Sin título" is new, so the merge brings the size from 2 to 3.
        Messages errors = new Messages("Sin título");
        errors.addMessage("Sin precio", MessageLevel.WARNING);
        messages.addMessages(errors);
        assertEquals(3, messages.size());
        assertEquals(MessageLevel.ERROR, messages.getMessage(2).getLevel());
        assertEquals(MessageLevel.ERROR, messages.getMaxLevel());
        assertFalse(messages.isSuccess(true));
        // toString writes one line per message in insertion order: the level label, a tab, then
        // the text.
        assertEquals("Información\tGuardado\nAviso\tSin precio\nError\tSin título\n", messages.toString());
        // An empty list is a success even when warnings are not tolerated.
        assertTrue(new Messages().isSuccess(false));
    }

    @Test
    public void forbiddenLevelsAreRefused() {
        try {
            // The Message constructor already rejects NONE.
            new Message("Nada", MessageLevel.NONE);
            fail();
        } catch (RuntimeException ex) {
            assertEquals("El level del mensaje está fuera de rango:NONE", ex.getMessage());
        }
        Messages messages = new Messages();
        // Forbidding warnings still lets INFO through, so "Guardado" is stored.
        messages.setForbiddenWarningLevel(true);
        messages.addMessage("Guardado", MessageLevel.INFO);
        try {
            messages.addMessage("Sin precio", MessageLevel.WARNING);
            fail();
        } catch (RuntimeException ex) {
            assertEquals("No se permite añadir mensaje de nivel WANING", ex.getMessage());
        }
        messages.setForbiddenInfoLevel(true);
        messages.setForbiddenErrorLevel(true);
        try {
            // The one-argument addMessage uses ERROR, so it is refused once ERROR is forbidden.
            messages.addMessage("Error");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("No se permite añadir mensaje de nivel ERROR", ex.getMessage());
        }
        // Only "Guardado" remains, so neither refused add inserted anything.
        assertEquals(1, messages.size());
    }
}
