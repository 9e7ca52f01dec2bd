/*
 * Reads cached rows of each model type back from the ObjectSets of the ApplicationDataContext held
 * in dataContext. Every getter goes through read, which refills the set and returns a private
 * copy; getAgrupators then filters that copy by request URL. Reads lock the same set objects that
 * DataBaseUpdates locks, so a read never overlaps a replacement of that table.
 */
package com.sytenex.apiclient.database;

import android.util.Log;

import com.desandroid.framework.ada.ObjectSet;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Lecturas de la caché local (la base de datos de ApplicationDataContext). Cada lectura devuelve
 * las filas guardadas de su tipo, o null si no se pudo leer.
 */
public class DatabaseManager {

	private static final String TAG = "DatabaseManager";

	/** La base de datos que se lee; la fija ApplicationDataContext al crearse. */
	static ApplicationDataContext dataContext;

	/**
	 * fill and the copy both happen under the set's lock, so the returned ArrayList is a snapshot.
	 * The caller may change it freely, as getAgrupators does, without touching the shared set. Any
	 * exception is logged and becomes null, so callers must tell null (read failed) apart from an
	 * empty list (empty table).
	 */
	private static <T> List<T> read(ObjectSet<T> set) {
		try {
			synchronized (set) {
				set.fill();
				return new ArrayList<T>(set);
			}
		} catch (Exception e) {
			Log.e(TAG, "Error leyendo la base de datos: " + e);
			return null;
		}
	}

	/**
	 * Every getter reads a field of dataContext before read's try block runs. Calling a getter
	 * before ApplicationDataContext has set dataContext therefore throws instead of returning
	 * null.
	 */
	public static List<Video> getVideosApiFotosFotogaleria() {
		return read(dataContext.videos);
	}

	public static List<Programa> getProgramas() {
		return read(dataContext.programas);
	}

	public static List<Cadena> getCadenas() {
		return read(dataContext.cadenas);
	}

	public static List<Noticias> getNoticias() {
		return read(dataContext.noticias);
	}

	public static List<Audio> getAudios() {
		return read(dataContext.audios);
	}

	public static List<Comment> getAllComments() {
		return read(dataContext.comments);
	}

	public static List<Directo> getDirectos() {
		return read(dataContext.directos);
	}

	public static List<Medio> getMedios() {
		return read(dataContext.medios);
	}

	public static List<Momento> getMomentos() {
		return read(dataContext.momentos);
	}

	public static List<MultimediaType> getMultimediaTypes() {
		return read(dataContext.multimediaTypes);
	}

	public static List<Season> getSeasons() {
		return read(dataContext.seasons);
	}

	public static List<Section> getSections() {
		return read(dataContext.sections);
	}

	public static List<Topic> getTopics() {
		return read(dataContext.topics);
	}

	public static List<Comentarios> getComentarios() {
		return read(dataContext.comentarios);
	}

	public static List<Encuestas> getEncuestas() {
		return read(dataContext.encuestas);
	}

	public static List<OpcionesEncuesta> getOpcionesEncuestas() {
		return read(dataContext.opcionesEncuestas);
	}

	public static List<Fotogalerias> getAllFotogalerias() {
		return read(dataContext.fotogaleria);
	}

	public static List<Imagen> getAllImages() {
		return read(dataContext.imagenes);
	}

	/** Los agrupadores guardados de la petición urlPetition. */
	public static List<Agrupator> getAgrupators(String urlPetition) {
		List<Agrupator> agrupators = read(dataContext.agrupators);
		if (agrupators != null) {
			// The loop walks backwards so that remove(i) never shifts an element still to be
			// checked. Example with urlPetition "a" over rows [a, b, a]: i=2 keeps, i=1 removes,
			// i=0 keeps, which leaves [a, a]. Rows whose own urlPetition is null are dropped, and
			// the argument itself must not be null.
			for (int i = agrupators.size() - 1; i >= 0; i--) {
				if (!urlPetition.equals(agrupators.get(i).getUrlPetition())) {
					agrupators.remove(i);
				}
			}
		}
		return agrupators;
	}
}
