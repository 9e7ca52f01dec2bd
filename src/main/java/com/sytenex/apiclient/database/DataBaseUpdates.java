/*
 * Replaces the cached rows of one model type with freshly fetched lists. Each public method is a
 * typed entry point into the single generic update, which empties the given ObjectSet, refills it
 * from the main list and then from the optional second list, and saves it, all while holding the
 * set's monitor. DatabaseManager.read locks the same set object, so a reader waits out a
 * replacement instead of seeing a half-filled set. Callers pass the ObjectSet from their
 * ApplicationDataContext; nothing here chooses the table.
 */
package com.sytenex.apiclient.database;

import com.desandroid.framework.ada.ObjectSet;
import com.desandroid.framework.ada.exceptions.AdaFrameworkException;
import com.sytenex.apiclient.model.Agrupator;
import com.sytenex.apiclient.model.Audio;
import com.sytenex.apiclient.model.Cadena;
import com.sytenex.apiclient.model.Comentarios;
import com.sytenex.apiclient.model.Comment;
import com.sytenex.apiclient.model.Directo;
import com.sytenex.apiclient.model.Encuestas;
import com.sytenex.apiclient.model.Fotogalerias;
import com.sytenex.apiclient.model.Imagen;
import com.sytenex.apiclient.model.Medio;
import com.sytenex.apiclient.model.Momento;
import com.sytenex.apiclient.model.MultimediaType;
import com.sytenex.apiclient.model.Noticias;
import com.sytenex.apiclient.model.OpcionesEncuesta;
import com.sytenex.apiclient.model.Programa;
import com.sytenex.apiclient.model.Season;
import com.sytenex.apiclient.model.Section;
import com.sytenex.apiclient.model.Topic;
import com.sytenex.apiclient.model.Video;

import java.util.List;

/**
 * Escrituras de la caché: la tabla de cada tipo guarda la última lista recibida de ese tipo, más
 * la segunda lista (listaGet) cuando se da.
 */
public class DataBaseUpdates {

	/**
	 * The steps run in a fixed order: clear, add lista, add listaGet, then save. With three rows
	 * in lista and two in listaGet, the saved set holds five rows, lista's first. Nothing is
	 * deduplicated, so an item in both lists is added twice. Only listaGet is checked for null;
	 * lista goes to addAll unchecked. An AdaFrameworkException from any step reaches the caller,
	 * and the in-memory set stays as that step left it.
	 */
	private static <T> void update(List<T> lista, List<T> listaGet, ObjectSet<T> set) throws AdaFrameworkException {
		// The lock is the set itself, not this class, so writes to different tables can run at the
		// same time while each table's clear, refill and save stay together for readers.
		synchronized (set) {
			set.clear();
			set.addAll(lista);
			if (listaGet != null) {
				set.addAll(listaGet);
			}
			set.save();
		}
	}

	/**
	 * This method and the typed ones after it add nothing to update. They only bind T, so the
	 * compiler checks that both lists and the set hold the same model type.
	 */
	public static void updateVideos(List<Video> lista, List<Video> listaGet, ObjectSet<Video> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updatePrograma(List<Programa> lista, List<Programa> listaGet, ObjectSet<Programa> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateCadenas(List<Cadena> lista, List<Cadena> listaGet, ObjectSet<Cadena> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateAgrups(List<Agrupator> lista, List<Agrupator> listaGet, ObjectSet<Agrupator> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateNoticiass(List<Noticias> lista, List<Noticias> listaGet, ObjectSet<Noticias> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateAudios(List<Audio> lista, List<Audio> listaGet, ObjectSet<Audio> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateComments(List<Comment> lista, List<Comment> listaGet, ObjectSet<Comment> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateDirectos(List<Directo> lista, List<Directo> listaGet, ObjectSet<Directo> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateMedios(List<Medio> lista, List<Medio> listaGet, ObjectSet<Medio> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateMoments(List<Momento> lista, List<Momento> listaGet, ObjectSet<Momento> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateMultimediaTypes(List<MultimediaType> lista, List<MultimediaType> listaGet, ObjectSet<MultimediaType> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateSeasons(List<Season> lista, List<Season> listaGet, ObjectSet<Season> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateSection(List<Section> lista, List<Section> listaGet, ObjectSet<Section> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateTopics(List<Topic> lista, List<Topic> listaGet, ObjectSet<Topic> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateComentarios(List<Comentarios> lista, List<Comentarios> listaGet, ObjectSet<Comentarios> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateEncuestas(List<Encuestas> lista, List<Encuestas> listaGet, ObjectSet<Encuestas> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateOpciones(List<OpcionesEncuesta> lista, List<OpcionesEncuesta> listaGet, ObjectSet<OpcionesEncuesta> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateGalerias(List<Fotogalerias> lista, List<Fotogalerias> listaGet, ObjectSet<Fotogalerias> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}

	public static void updateImagenes(List<Imagen> lista, List<Imagen> listaGet, ObjectSet<Imagen> set) throws AdaFrameworkException {
		update(lista, listaGet, set);
	}
}
