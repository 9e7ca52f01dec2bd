/*
 * Turns the vote counts of survey options into percentages.
 */
package com.sytenex.cuentame.utils;

import com.sytenex.cuentame.model.AppConfiguratorModel;
import com.sytenex.cuentame.model.EncuestaModel;

import java.util.List;

public class StatisticalCalculator {

	/**
	 * Pone a cada opción de la encuesta su porcentaje de los votos (0 a 100); sin votos, todas
	 * quedan a 0.
	 */
	public static void calculateOptionsPercents(List<AppConfiguratorModel> opciones) {
		// Every element must be an EncuestaModel, or the cast throws ClassCastException. For
		// example, votes of 1 and 3 give a total of 4 and percents of 25 and 75.
		int total = 0;
		for (AppConfiguratorModel opcion : opciones) {
			total += ((EncuestaModel) opcion).getNumVotes();
		}
		for (AppConfiguratorModel opcion : opciones) {
			EncuestaModel encuesta = (EncuestaModel) opcion;
			// 100f makes the division floating-point, so 1 vote out of 3 gives 33.33 rather than
			// 33.
			encuesta.setPercent(total == 0 ? 0 : encuesta.getNumVotes() * 100f / total);
		}
	}
}
