/* Stand-in for the outside map library's coordinate reference systems (hec.map.crs), written from the program's calls. */
package hec.map.crs;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * A coordinate reference system read from well-known text: geographic (longitude/latitude), a
 * projected system (Mercator, Web Mercator, transverse Mercator, Lambert conformal conic or Albers
 * equal-area on an ellipsoid) or a local one. Two systems are equal when their ellipsoid,
 * projection, parameters and units are the same, whatever their names. Datum shifts between
 * datums on different ellipsoids are not applied.
 */
public class CoordinateReferenceSystem
{
	static final int GEOGRAPHIC = 0;
	static final int PROJECTED = 1;
	static final int LOCAL = 2;

	private static final double DEG = Math.PI / 180.0;

	private final String _wkt;
	private final String _name;
	final int _kind;
	/** Semi-major axis in metres and flattening of the ellipsoid. */
	final double _a;
	final double _f;
	/** Prime meridian in degrees east of Greenwich. */
	final double _primeMeridian;
	/** Radians per angular unit of a geographic system. */
	final double _angularUnit;
	/** Metres per linear unit of a projected system. */
	final double _linearUnit;
	/** True when the first axis is northing (latitude first). */
	final boolean _swapAxes;
	final String _projection;
	final Map<String, Double> _params = new TreeMap<String, Double>();
	private final boolean _spherical;
	private final String _signature;

	CoordinateReferenceSystem(String wkt) throws CRSException
	{
		WktNode root = WktNode.parse(wkt);
		_wkt = wkt;
		_name = root.name();
		WktNode geog;
		if ("GEOGCS".equals(root.keyword))
		{
			_kind = GEOGRAPHIC;
			geog = root;
		}
		else if ("PROJCS".equals(root.keyword))
		{
			_kind = PROJECTED;
			geog = root.child("GEOGCS");
		}
		else if ("LOCAL_CS".equals(root.keyword))
		{
			_kind = LOCAL;
			geog = null;
		}
		else
		{
			throw new CRSException("Unsupported coordinate system type " + root.keyword);
		}
		double a = 6378137.0, invf = 298.257223563, pm = 0, angular = DEG;
		if (geog != null)
		{
			WktNode datum = geog.child("DATUM");
			WktNode sph = datum != null ? datum.child("SPHEROID") : geog.child("SPHEROID");
			if (sph == null)
			{
				throw new CRSException("No SPHEROID in " + wkt);
			}
			a = sph.number(0, Double.NaN);
			invf = sph.number(1, 0);
			if (!(a > 0))
			{
				throw new CRSException("Bad semi-major axis in " + wkt);
			}
			WktNode prim = geog.child("PRIMEM");
			pm = prim != null ? prim.number(0, 0) : 0;
			WktNode unit = geog.child("UNIT");
			angular = unit != null ? unit.number(0, DEG) : DEG;
		}
		_a = a;
		_f = invf == 0 ? 0 : 1.0 / invf;
		_primeMeridian = pm;
		_angularUnit = angular;

		WktNode axisOwner = _kind == GEOGRAPHIC ? root : _kind == PROJECTED ? root : null;
		boolean swap = false;
		if (axisOwner != null)
		{
			java.util.List<WktNode> axes = axisOwner.children("AXIS");
			if (!axes.isEmpty())
			{
				String dir = axes.get(0).values.size() > 1 ? String.valueOf(axes.get(0).values.get(1)) : "";
				swap = "NORTH".equalsIgnoreCase(dir) || "SOUTH".equalsIgnoreCase(dir);
			}
		}
		_swapAxes = swap;

		if (_kind == PROJECTED)
		{
			WktNode proj = root.child("PROJECTION");
			if (proj == null || proj.name() == null)
			{
				throw new CRSException("No PROJECTION in " + wkt);
			}
			for (WktNode p : root.children("PARAMETER"))
			{
				if (p.name() != null)
				{
					_params.put(p.name().toLowerCase(Locale.ROOT), p.number(0, 0));
				}
			}
			WktNode unit = root.child("UNIT");
			_linearUnit = unit != null ? unit.number(0, 1.0) : 1.0;
			String pname = proj.name().toLowerCase(Locale.ROOT).replace(' ', '_');
			String lname = _name == null ? "" : _name.toLowerCase(Locale.ROOT);
			WktNode auth = root.child("AUTHORITY");
			String code = auth != null && auth.values.size() > 1 ? String.valueOf(auth.values.get(1)) : "";
			boolean pseudo = pname.contains("pseudo") || pname.contains("auxiliary_sphere") || lname.contains("pseudo")
					|| lname.contains("web mercator") || lname.contains("auxiliary sphere") || "3857".equals(code)
					|| "900913".equals(code) || "3785".equals(code) || "102100".equals(code);
			if (pname.startsWith("mercator") || pname.contains("pseudo_mercator") || pname.contains("auxiliary_sphere"))
			{
				_projection = "mercator";
				_spherical = pseudo;
			}
			else if (pname.startsWith("transverse_mercator") || pname.startsWith("gauss_kruger"))
			{
				_projection = "transverse_mercator";
				_spherical = false;
			}
			else if (pname.startsWith("lambert_conformal_conic"))
			{
				_projection = pname.endsWith("1sp") ? "lambert_1sp" : "lambert_2sp";
				_spherical = false;
			}
			else if (pname.startsWith("albers"))
			{
				_projection = "albers";
				_spherical = false;
			}
			else
			{
				throw new CRSException("Unsupported projection " + proj.name());
			}
			if (pname.endsWith("2sp") && "mercator".equals(_projection))
			{
				_params.put("mercator_2sp", 1.0);
			}
		}
		else
		{
			_linearUnit = 1.0;
			_projection = null;
			_spherical = false;
		}
		_signature = signature();
	}

	private String signature()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(_kind).append('|');
		if (_kind == LOCAL)
		{
			return sb.append(_wkt).toString();
		}
		sb.append(round(_a)).append('|').append(round(_f * 1e9)).append('|').append(round(_primeMeridian * 1e9)).append('|');
		sb.append(_swapAxes).append('|');
		if (_kind == GEOGRAPHIC)
		{
			sb.append(round(_angularUnit * 1e12));
		}
		else
		{
			sb.append(_projection).append('|').append(_spherical).append('|').append(round(_linearUnit * 1e9));
			for (Map.Entry<String, Double> en : _params.entrySet())
			{
				sb.append('|').append(en.getKey()).append('=').append(round(en.getValue() * 1e6));
			}
		}
		return sb.toString();
	}

	private static long round(double v)
	{
		return Math.round(v);
	}

	/**
	 * The name given in the WKT.
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * The well-known text this system was read from.
	 */
	public String toWKT()
	{
		return _wkt;
	}

	boolean isGeographic()
	{
		return _kind == GEOGRAPHIC;
	}

	boolean isLocal()
	{
		return _kind == LOCAL;
	}

	/**
	 * Metres per unit of the x ordinate, roughly, for a geographic system at the equator.
	 */
	double metresPerUnit()
	{
		if (_kind == GEOGRAPHIC)
		{
			return _a * _angularUnit;
		}
		return _linearUnit;
	}

	private double param(String name, double def)
	{
		Double v = _params.get(name);
		return v != null ? v.doubleValue() : def;
	}

	private double param(String name1, String name2, double def)
	{
		Double v = _params.get(name1);
		if (v == null)
		{
			v = _params.get(name2);
		}
		return v != null ? v.doubleValue() : def;
	}

	/**
	 * Converts ordinates of this system to geographic longitude and latitude in radians (Greenwich).
	 * out receives {lon, lat}.
	 */
	void toGeographic(double x, double y, double[] out) throws CRSException
	{
		if (_swapAxes)
		{
			double t = x;
			x = y;
			y = t;
		}
		if (_kind == GEOGRAPHIC)
		{
			out[0] = x * _angularUnit + _primeMeridian * DEG;
			out[1] = y * _angularUnit;
			return;
		}
		if (_kind == LOCAL)
		{
			throw new CRSException("A local coordinate system has no geographic position");
		}
		x *= _linearUnit;
		y *= _linearUnit;
		double fe = param("false_easting", 0) * _linearUnit;
		double fn = param("false_northing", 0) * _linearUnit;
		double lon0 = param("central_meridian", "longitude_of_center", 0) * DEG;
		x -= fe;
		y -= fn;
		switch (_projection)
		{
			case "mercator":
				mercatorInverse(x, y, lon0, out);
				break;
			case "transverse_mercator":
				tmInverse(x, y, lon0, out);
				break;
			case "lambert_1sp":
			case "lambert_2sp":
				lccInverse(x, y, lon0, out);
				break;
			default:
				albersInverse(x, y, lon0, out);
				break;
		}
		out[0] += _primeMeridian * DEG;
	}

	/**
	 * Converts geographic longitude and latitude in radians (Greenwich) to ordinates of this
	 * system. out receives {x, y}.
	 */
	void fromGeographic(double lon, double lat, double[] out) throws CRSException
	{
		lon -= _primeMeridian * DEG;
		double x, y;
		if (_kind == GEOGRAPHIC)
		{
			x = lon / _angularUnit;
			y = lat / _angularUnit;
		}
		else if (_kind == LOCAL)
		{
			throw new CRSException("A local coordinate system has no geographic position");
		}
		else
		{
			double fe = param("false_easting", 0) * _linearUnit;
			double fn = param("false_northing", 0) * _linearUnit;
			double lon0 = param("central_meridian", "longitude_of_center", 0) * DEG;
			// Not wrapped into -180..180, so rectangles that cross the antimeridian stay whole.
			double dl = lon - lon0;
			switch (_projection)
			{
				case "mercator":
					mercatorForward(dl, lat, out);
					break;
				case "transverse_mercator":
					tmForward(dl, lat, out);
					break;
				case "lambert_1sp":
				case "lambert_2sp":
					lccForward(dl, lat, out);
					break;
				default:
					albersForward(dl, lat, out);
					break;
			}
			x = (out[0] + fe) / _linearUnit;
			y = (out[1] + fn) / _linearUnit;
		}
		if (_swapAxes)
		{
			out[0] = y;
			out[1] = x;
		}
		else
		{
			out[0] = x;
			out[1] = y;
		}
	}

	private double e2()
	{
		return _spherical ? 0 : 2 * _f - _f * _f;
	}

	/** Isometric-latitude helper t(phi) of Snyder. */
	private static double tsfn(double phi, double e)
	{
		double es = e * Math.sin(phi);
		return Math.tan(Math.PI / 4 - phi / 2) / Math.pow((1 - es) / (1 + es), e / 2);
	}

	/** Latitude from t by iteration. */
	private static double phiFromT(double t, double e)
	{
		double phi = Math.PI / 2 - 2 * Math.atan(t);
		for (int i = 0; i < 30; i++)
		{
			double es = e * Math.sin(phi);
			double next = Math.PI / 2 - 2 * Math.atan(t * Math.pow((1 - es) / (1 + es), e / 2));
			if (Math.abs(next - phi) < 1e-14)
			{
				return next;
			}
			phi = next;
		}
		return phi;
	}

	private static double msfn(double phi, double e2)
	{
		double s = Math.sin(phi);
		return Math.cos(phi) / Math.sqrt(1 - e2 * s * s);
	}

	private double mercatorK0()
	{
		if (_params.containsKey("mercator_2sp") || _params.containsKey("standard_parallel_1"))
		{
			return msfn(param("standard_parallel_1", 0) * DEG, e2());
		}
		return param("scale_factor", 1.0);
	}

	private void mercatorForward(double dl, double lat, double[] out)
	{
		double e = Math.sqrt(e2());
		double k0 = mercatorK0();
		double limit = 89.5 * DEG;
		lat = Math.max(-limit, Math.min(limit, lat));
		out[0] = _a * k0 * dl;
		out[1] = -_a * k0 * Math.log(tsfn(lat, e));
	}

	private void mercatorInverse(double x, double y, double lon0, double[] out)
	{
		double e = Math.sqrt(e2());
		double k0 = mercatorK0();
		out[0] = lon0 + x / (_a * k0);
		out[1] = phiFromT(Math.exp(-y / (_a * k0)), e);
	}

	/** Meridian distance from the equator. */
	private double meridian(double phi)
	{
		double e2 = e2();
		double e4 = e2 * e2, e6 = e4 * e2;
		return _a * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
				+ (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi) - (35 * e6 / 3072) * Math.sin(6 * phi));
	}

	private void tmForward(double dl, double phi, double[] out)
	{
		double e2 = e2();
		double ep2 = e2 / (1 - e2);
		double k0 = param("scale_factor", 1.0);
		double phi0 = param("latitude_of_origin", 0) * DEG;
		double s = Math.sin(phi), c = Math.cos(phi), t = Math.tan(phi);
		double n = _a / Math.sqrt(1 - e2 * s * s);
		double tt = t * t;
		double cc = ep2 * c * c;
		double aa = dl * c;
		double a2 = aa * aa, a3 = a2 * aa, a4 = a3 * aa, a5 = a4 * aa, a6 = a5 * aa;
		out[0] = k0 * n * (aa + (1 - tt + cc) * a3 / 6 + (5 - 18 * tt + tt * tt + 72 * cc - 58 * ep2) * a5 / 120);
		out[1] = k0 * (meridian(phi) - meridian(phi0) + n * t * (a2 / 2 + (5 - tt + 9 * cc + 4 * cc * cc) * a4 / 24
				+ (61 - 58 * tt + tt * tt + 600 * cc - 330 * ep2) * a6 / 720));
	}

	private void tmInverse(double x, double y, double lon0, double[] out)
	{
		double e2 = e2();
		double e4 = e2 * e2, e6 = e4 * e2;
		double ep2 = e2 / (1 - e2);
		double k0 = param("scale_factor", 1.0);
		double phi0 = param("latitude_of_origin", 0) * DEG;
		double m = meridian(phi0) + y / k0;
		double mu = m / (_a * (1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256));
		double r = Math.sqrt(1 - e2);
		double e1 = (1 - r) / (1 + r);
		double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
				+ (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
				+ (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu) + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
		double s = Math.sin(phi1), c = Math.cos(phi1), t = Math.tan(phi1);
		double c1 = ep2 * c * c;
		double t1 = t * t;
		double n1 = _a / Math.sqrt(1 - e2 * s * s);
		double r1 = _a * (1 - e2) / Math.pow(1 - e2 * s * s, 1.5);
		double d = x / (n1 * k0);
		double d2 = d * d, d3 = d2 * d, d4 = d3 * d, d5 = d4 * d, d6 = d5 * d;
		out[1] = phi1 - (n1 * t / r1) * (d2 / 2 - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * ep2) * d4 / 24
				+ (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * ep2 - 3 * c1 * c1) * d6 / 720);
		out[0] = lon0 + (d - (1 + 2 * t1 + c1) * d3 / 6 + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * ep2 + 24 * t1 * t1) * d5 / 120) / c;
	}

	/** Lambert conformal conic constants {n, F, rho0}. */
	private double[] lccConstants()
	{
		double e2 = e2();
		double e = Math.sqrt(e2);
		double phi0 = param("latitude_of_origin", "latitude_of_center", 0) * DEG;
		double n, f;
		if ("lambert_1sp".equals(_projection))
		{
			n = Math.sin(phi0);
			f = msfn(phi0, e2) / (n * Math.pow(tsfn(phi0, e), n)) * param("scale_factor", 1.0);
		}
		else
		{
			double phi1 = param("standard_parallel_1", 0) * DEG;
			double phi2 = param("standard_parallel_2", param("standard_parallel_1", 0)) * DEG;
			double m1 = msfn(phi1, e2), m2 = msfn(phi2, e2);
			double t1 = tsfn(phi1, e), t2 = tsfn(phi2, e);
			n = Math.abs(phi1 - phi2) < 1e-12 ? Math.sin(phi1) : (Math.log(m1) - Math.log(m2)) / (Math.log(t1) - Math.log(t2));
			f = m1 / (n * Math.pow(t1, n));
		}
		double rho0 = _a * f * Math.pow(tsfn(phi0, e), n);
		return new double[] {n, f, rho0};
	}

	private void lccForward(double dl, double phi, double[] out)
	{
		double e = Math.sqrt(e2());
		double[] k = lccConstants();
		double rho = _a * k[1] * Math.pow(tsfn(phi, e), k[0]);
		double theta = k[0] * dl;
		out[0] = rho * Math.sin(theta);
		out[1] = k[2] - rho * Math.cos(theta);
	}

	private void lccInverse(double x, double y, double lon0, double[] out)
	{
		double e = Math.sqrt(e2());
		double[] k = lccConstants();
		double n = k[0];
		double sign = Math.signum(n);
		double rho = sign * Math.sqrt(x * x + (k[2] - y) * (k[2] - y));
		double theta = Math.atan2(sign * x, sign * (k[2] - y));
		double t = Math.pow(rho / (_a * k[1]), 1 / n);
		out[0] = lon0 + theta / n;
		out[1] = phiFromT(t, e);
	}

	private static double qsfn(double phi, double e, double e2)
	{
		double s = Math.sin(phi);
		if (e < 1e-10)
		{
			return 2 * s;
		}
		double es = e * s;
		return (1 - e2) * (s / (1 - es * es) - (1 / (2 * e)) * Math.log((1 - es) / (1 + es)));
	}

	/** Albers constants {n, C, rho0}. */
	private double[] albersConstants()
	{
		double e2 = e2();
		double e = Math.sqrt(e2);
		double phi0 = param("latitude_of_center", "latitude_of_origin", 0) * DEG;
		double phi1 = param("standard_parallel_1", 0) * DEG;
		double phi2 = param("standard_parallel_2", param("standard_parallel_1", 0)) * DEG;
		double m1 = msfn(phi1, e2), m2 = msfn(phi2, e2);
		double q0 = qsfn(phi0, e, e2), q1 = qsfn(phi1, e, e2), q2 = qsfn(phi2, e, e2);
		double n = Math.abs(phi1 - phi2) < 1e-12 ? Math.sin(phi1) : (m1 * m1 - m2 * m2) / (q2 - q1);
		double c = m1 * m1 + n * q1;
		double rho0 = _a * Math.sqrt(c - n * q0) / n;
		return new double[] {n, c, rho0};
	}

	private void albersForward(double dl, double phi, double[] out)
	{
		double e2 = e2();
		double e = Math.sqrt(e2);
		double[] k = albersConstants();
		double rho = _a * Math.sqrt(Math.max(0, k[1] - k[0] * qsfn(phi, e, e2))) / k[0];
		double theta = k[0] * dl;
		out[0] = rho * Math.sin(theta);
		out[1] = k[2] - rho * Math.cos(theta);
	}

	private void albersInverse(double x, double y, double lon0, double[] out)
	{
		double e2 = e2();
		double e = Math.sqrt(e2);
		double[] k = albersConstants();
		double n = k[0];
		double sign = Math.signum(n);
		double rho = Math.sqrt(x * x + (k[2] - y) * (k[2] - y));
		double theta = Math.atan2(sign * x, sign * (k[2] - y));
		double q = (k[1] - rho * rho * n * n / (_a * _a)) / n;
		double phi = Math.asin(Math.max(-1, Math.min(1, q / 2)));
		if (e > 1e-10)
		{
			for (int i = 0; i < 30; i++)
			{
				double s = Math.sin(phi);
				double es = e * s;
				double d = (1 - es * es) * (1 - es * es) / (2 * Math.cos(phi))
						* (q / (1 - e2) - s / (1 - es * es) + (1 / (2 * e)) * Math.log((1 - es) / (1 + es)));
				phi += d;
				if (Math.abs(d) < 1e-14)
				{
					break;
				}
			}
		}
		out[0] = lon0 + theta / n;
		out[1] = phi;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof CoordinateReferenceSystem && ((CoordinateReferenceSystem) obj)._signature.equals(_signature);
	}

	@Override
	public int hashCode()
	{
		return _signature.hashCode();
	}

	@Override
	public String toString()
	{
		return _name != null ? _name : _wkt;
	}
}
