/*
 * Plain JUnit tests of the model: isVisionario matching the hall name without regard to case, and
 * getAllFilms giving the Visionario films, then the Centrale ones, in a new vector. The second
 * test clears the static cinema vectors first, because they keep their films between tests in the
 * same JVM.
 */
package com.beltatro.cec.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class CinemaTest {

	private static Film film(String hall) {
		Film film = new Film();
		film.setCinema(hall);
		return film;
	}

	@Test
	public void hallNameTellsTheCinema() {
		assertTrue(film("Visionario - Sala Astra").isVisionario());
		// Upper case still matches, since both sides are upper-cased.
		assertTrue(film("SALA VISIONARIO").isVisionario());
		assertFalse(film("Centrale 1").isVisionario());
	}

	@Test
	public void allFilmsAreVisionarioThenCentraleInANewVector() {
		Cinema.VISIONARIO.getFilms().clear();
		Cinema.CENTRALE.getFilms().clear();
		Film centrale = film("Centrale 1");
		Film visionario1 = film("Visionario");
		Film visionario2 = film("Visionario");
		Cinema.CENTRALE.addFilm(centrale);
		Cinema.VISIONARIO.addFilm(visionario1);
		Cinema.VISIONARIO.addFilm(visionario2);

		List<Film> all = Cinema.getAllFilms();
		assertEquals(List.of(visionario1, visionario2, centrale), all);
		// Clearing the result must leave the cinema's own vector with its two films.
		all.clear();
		assertEquals(2, Cinema.VISIONARIO.getFilms().size());
	}
}
