/*
 * Holds one flight as thirteen strings fixed by the constructor and read back through getters,
 * with no parsing, so times, dates and status keep the exact text they were built from.
 */
package cl.fenlador.netdreams;

// Un vuelo de llegada o salida, tal como lo entrega el servicio de vuelos.
public class DetalleVuelo {
	private String id;
	private String hora_vuelo;
	private String fecha_vuelo;
	private String aerolinea;
	private String vuelo;
	private String ciudad;
	private String puerta;
	private String estado;
	private String estado_eng;
	private String tipo_vuelo;
	private String codigo_aeropuerto;
	/**
	 * Image names are kept as text; turning them into pictures is left to the code that reads
	 * them.
	 */
	private String nombre_img_aerolinea;
	private String nombre_img_estado;

	/**
	 * All thirteen parameters are positional strings in field order, so swapping two of them still
	 * compiles and only shows up as wrong text on screen. Values are stored without checks, null
	 * included.
	 */
	public DetalleVuelo(String id, String hora_vuelo, String fecha_vuelo, String aerolinea, String vuelo, String ciudad,
			String puerta, String estado, String estado_eng, String tipo_vuelo, String codigo_aeropuerto,
			String nombre_img_aerolinea, String nombre_img_estado) {
		this.id = id;
		this.hora_vuelo = hora_vuelo;
		this.fecha_vuelo = fecha_vuelo;
		this.aerolinea = aerolinea;
		this.vuelo = vuelo;
		this.ciudad = ciudad;
		this.puerta = puerta;
		this.estado = estado;
		this.estado_eng = estado_eng;
		this.tipo_vuelo = tipo_vuelo;
		this.codigo_aeropuerto = codigo_aeropuerto;
		this.nombre_img_aerolinea = nombre_img_aerolinea;
		this.nombre_img_estado = nombre_img_estado;
	}

	public String getHora_vuelo() { return hora_vuelo; }
	public String getFecha_vuelo() { return fecha_vuelo; }
	public String getAerolinea() { return aerolinea; }
	public String getVuelo() { return vuelo; }
	public String getCiudad() { return ciudad; }
	public String getPuerta() { return puerta; }
	public String getEstado() { return estado; }
	public String getEstado_eng() { return estado_eng; }
	public String getCodigo_aeropuerto() { return codigo_aeropuerto; }
	public String getNombre_img_aerolinea() { return nombre_img_aerolinea; }
	public String getNombre_img_estado() { return nombre_img_estado; }
}
